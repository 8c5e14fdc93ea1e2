/*
 * Shows a centred offer dialog built from a view binding, with close and pay buttons. Paying
 * dismisses the dialog before it calls the listener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garrotec.lyjy.R;

import app.click.ClickUtils;
import app.databinding.DialogLimitedPurchaseBinding;
import app.util.AppUtils;

/**
 * Centered prompt of a limited offer. Buying closes it and hands over to the pay listener.
 */
public class LimitedPurchaseDialog extends Dialog {
    public DialogLimitedPurchaseBinding binding;
    public OnPayListener payListener;

    public LimitedPurchaseDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        binding = DialogLimitedPurchaseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The root is three quarters of the screen width, cut down to whole pixels (810 px on a
        // 1080 px screen), and its height follows the content.
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams((int) (AppUtils.getScreenWidth(context) * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        ClickUtils.setOnClick(binding.ivClose, v -> dismiss());
        ClickUtils.setOnClick(binding.tvPay, this::onPayClick);
    }

    private void onPayClick(View view) {
        dismiss();
        // With no listener set, pay only closes the dialog. The listener field is public, so it
        // can be set directly or through setOnPayListener.
        if (payListener != null) payListener.onPay();
    }

    public void setOnPayListener(OnPayListener listener) {
        this.payListener = listener;
    }

    public interface OnPayListener {
        void onPay();
    }
}
