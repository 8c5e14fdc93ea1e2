/*
 * Shows one row per OrderRecord. createItemView stores a new ItemPromoteOrderBinding in vb.
 * convert sets the labelled order number, a state text and the record's formatted time, buyer,
 * amount and reward.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemPromoteOrderBinding;

import com.garrotec.lyjy.ui.main.mine.promotion.model.OrderRecord;

import java.util.List;

/**
 * Orders bought through the promoter: number, time, buyer, amount, reward and whether the reward
 * is settled (or the order refunded).
 */
public class OrderAdapter extends BindingRecyclerAdapter<ItemPromoteOrderBinding, OrderRecord> {

    public OrderAdapter(Context context, List<OrderRecord> orders) {
        super(context, orders);
    }

    @Override
    public void createItemView() {
        vb = ItemPromoteOrderBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemPromoteOrderBinding binding, OrderRecord item, int position) {
        binding.tvOrderNo.setText("订单号：" + item.getOrderNo());
        // Refunded is checked first, so a refunded order shows 已退款 even if it is also settled.
        // Otherwise a settled order shows 已结算, and any other order shows 待结算.
        binding.tvState.setText(item.getRefunded() ? "已退款" : item.getSettled() ? "已结算" : "待结算");
        binding.tvCreateTime.setText(item.formatCreateTime());
        binding.tvBuyer.setText(item.formatBuyerName());
        binding.tvAmount.setText(item.formatAmount());
        binding.tvReward.setText(item.formatRewardAmount());
    }
}
