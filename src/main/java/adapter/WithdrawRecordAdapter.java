/*
 * Shows one row per WithdrawRecord. createItemView stores a new ItemWithdrawRecordBinding in vb.
 * convert sets the amount after a yuan sign, the account after a channel label, the formatted time
 * and a state text.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemWithdrawRecordBinding;

import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawRecord;

import java.util.List;

/**
 * Withdrawals: amount, where to (bank card or Alipay account), when and their state.
 */
public class WithdrawRecordAdapter extends BindingRecyclerAdapter<ItemWithdrawRecordBinding, WithdrawRecord> {
    /**
     * Indexed directly by status, so status 0, 1 and 2 pick these labels in order.
     */
    private static final String[] STATES = {"申请中", "已打款", "已拒绝"};

    public WithdrawRecordAdapter(Context context, List<WithdrawRecord> records) {
        super(context, records);
    }

    @Override
    public void createItemView() {
        vb = ItemWithdrawRecordBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemWithdrawRecordBinding binding, WithdrawRecord item, int position) {
        binding.tvAmount.setText("￥" + item.getAmount());
        // Channel 1 gets the 支付宝 label; every other value gets 银行卡.
        binding.tvAccount.setText((item.getChannel() == 1 ? "支付宝：" : "银行卡：") + item.getAccount());
        binding.tvTime.setText(item.formatCreateTime());
        // The bounds check stops an unknown status, negative or 3 and above, from throwing; such a
        // status shows an empty state.
        binding.tvState.setText(item.getStatus() >= 0 && item.getStatus() < STATES.length ? STATES[item.getStatus()] : "");
    }
}
