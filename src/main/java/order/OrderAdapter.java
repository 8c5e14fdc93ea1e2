/*
 * Binds each order to a list row: a placed-time line, name, paid amount and a paid or pending
 * status. A paid order that carries agreements also gets a contract button. The button reads
 * "view" when every agreement is signed and "sign" otherwise, and opens a dialog holding the
 * order's id and agreements.
 */
package order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.ui.main.mine.model.OrderBean;
import com.garrotec.lyjy.ui.order.model.ContractBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.click.ClickUtils;
import app.databinding.ItemOrderBinding;
import app.dialog.ContractDialog;

/**
 * Rows of the order lists: when it was placed, what it buys, what it costs and whether it is paid.
 * A paid order with agreements offers them in a ContractDialog.
 */
public class OrderAdapter extends BindingRecyclerAdapter<ItemOrderBinding, OrderBean> {

    public OrderAdapter(Activity activity, List<OrderBean> orders) {
        super(activity, orders);
    }

    @Override
    public void createItemView() {
        vb = ItemOrderBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemOrderBinding binding, OrderBean order, int position) {
        // The "T" between date and time becomes a space, and anything past 19 characters, such as
        // fractional seconds or a zone, is cut so the line ends at whole seconds.
        String time = order.getCreationTime() == null ? "" : order.getCreationTime().replace("T", " ");
        binding.tvTime.setText("下单时间：" + (time.length() > 19 ? time.substring(0, 19) : time));
        binding.tvName.setText(order.getName());
        // Two decimals are always shown, so an amount of 12.5 reads 12.50.
        binding.tvAmount.setText(String.format("实付：￥%.2f", order.getAmount()));
        // Only payment status 1 counts as paid; every other value shows as pending and never
        // offers the contract button.
        boolean paid = order.getPaymentStatus() == 1;
        binding.tvStatus.setText(paid ? "已完成" : "待支付");
        List<ContractBean> agreements = order.getAgreements();
        if (paid && agreements != null && !agreements.isEmpty()) {
            boolean allSigned = true;
            for (ContractBean agreement : agreements) {
                // One unsigned agreement is enough to make the button read "签署协议" instead of
                // "查看协议".
                allSigned &= agreement.getSigned();
            }
            binding.tvContract.setText(allSigned ? "查看协议" : "签署协议");
            binding.tvContract.setVisibility(View.VISIBLE);
            // Rows are recycled, so the click target is set again on every bind to the order now
            // in the row.
            ClickUtils.setOnClick(binding.tvContract, v -> showContracts(order));
        } else {
            // Hiding the button here keeps a recycled row from showing a previous paid order's
            // button.
            binding.tvContract.setVisibility(View.GONE);
        }
    }

    private void showContracts(OrderBean order) {
        ContractDialog dialog = new ContractDialog(mContext).setTitle("订单协议");
        dialog.setOrderId(order.getId());
        dialog.setContracts(order.getAgreements());
        dialog.show();
    }
}
