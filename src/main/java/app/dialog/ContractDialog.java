/*
 * Lists an order's contracts as tappable rows in a bottom sheet and hands the tapped contract to
 * ContractShareUtil for sharing. setContracts builds one row per contract, labelled with its
 * signed state and agreement name, and records that rows exist. The order id given to setOrderId
 * is written onto a contract only when its row is tapped. It can therefore be set before or after
 * the rows are built, as long as it is set before a tap.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.click.ClickUtils;

import app.databinding.DialogContractBinding;
import app.util.AppUtils;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.order.model.ContractBean;
import com.garrotec.lyjy.widget.TextBottomSheetView;

import java.util.List;

import app.contract.ContractShareUtil;

public class ContractDialog extends Dialog {

    public OnContractSelectListener listener;
    public int contractType;

    public String orderId;
    /**
     * Set to true by setContracts once it receives a non-empty list; setContracts never clears it.
     */
    public boolean hasContracts;

    public DialogContractBinding binding;

    public ContractDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public ContractDialog(Context context, int themeResId) {
        super(context, themeResId);

        //设置Dialog的布局
        setContentView((binding = DialogContractBinding.inflate(getLayoutInflater())).getRoot());

        //设置对话框布局
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        // Tapping outside the sheet, pressing back and tapping the close icon all close it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        //业务逻辑
        ClickUtils.setOnClick(binding.ivClose, this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public boolean hasContracts() {
        return hasContracts;
    }

    /**
     * Closes the sheet before sharing and stamps the current orderId on the contract, so the
     * shared contract carries it.
     */
    private void onContractClick(ContractBean contract, View v) {
        dismiss();
        contract.setOrderId(orderId);
        ContractShareUtil.shareContract(getContext(), contract);
    }

    public ContractDialog setTitle(String title) {
        binding.tvTitle.setText(title);
        return this;
    }

    /**
     * 设置合同类型
     *
     * @param contractType 合同类型
     * @return ContractDialog
     */
    public ContractDialog setContractType(int contractType) {
        this.contractType = contractType;
        return this;
    }

    public void setListener(OnContractSelectListener listener) {
        this.listener = listener;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setContracts(List<ContractBean> contracts) {
        // A null or empty list leaves the container untouched and hasContracts unchanged.
        if (contracts == null || contracts.size() == 0) return;
        hasContracts = true;
        // Rows are appended and never cleared, so a second call adds its rows below the first
        // list. Each label is the signed or unsigned prefix, chosen by getSigned, followed by the
        // agreement name.
        for (int i = 0; i < contracts.size(); i++) {
            ContractBean contract = contracts.get(i);
            TextBottomSheetView textBottomSheetView = new TextBottomSheetView(getContext(),
                    (contract.getSigned() ? "（已签署）" : "（未签署）") + contract.getAgreementName());
            textBottomSheetView.setOnClickListener(v -> onContractClick(contract, v));
            binding.llContainer.addView(textBottomSheetView);
        }
    }

    /**
     * 合同选择监听器
     */
    public interface OnContractSelectListener {
        void onContractSelected(int id, int position, String content);
    }
}
