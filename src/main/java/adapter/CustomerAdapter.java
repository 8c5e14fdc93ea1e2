/*
 * Shows one row per TransactionRecord. createItemView leaves a freshly inflated
 * ItemCustomerBinding in the inherited vb field, and convert fills it from one item. A row shows
 * the product name, the order number after a fixed label, the formatted amount, the reward after
 * "+ ￥" and the formatted validity. It reads only the item, with no state of its own.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemCustomerBinding;

import com.garrotec.lyjy.ui.main.mine.promotion.model.TransactionRecord;

import java.util.List;

/**
 * A customer's purchase: product, order number, amount, the promoter's reward and how long the
 * customer stays bound.
 */
public class CustomerAdapter extends BindingRecyclerAdapter<ItemCustomerBinding, TransactionRecord> {

    public CustomerAdapter(Context context, List<TransactionRecord> transactions) {
        super(context, transactions);
    }

    @Override
    public void createItemView() {
        vb = ItemCustomerBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemCustomerBinding binding, TransactionRecord item, int position) {
        binding.tvProductName.setText(item.getProductName());
        binding.tvOrderNo.setText("订单号：" + item.getOrderNo());
        binding.tvAmount.setText(item.formatAmount());
        binding.tvReward.setText("+ ￥" + item.getRewardAmount());
        binding.tvValidity.setText(item.formatValidity());
    }
}
