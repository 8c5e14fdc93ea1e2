/*
 * Shows a full-width confirmation sheet at the bottom of the screen that the user can leave only
 * through its two buttons. Both buttons dismiss the dialog. Only the OK button then calls the
 * OnConfirmListener supplied through setListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.databinding.DialogConfirmBinding;
import app.util.AppUtils;

import com.garrotec.lyjy.R;

public class ConfirmDialog extends Dialog {

    public OnConfirmListener listener;

    public DialogConfirmBinding binding;

    public ConfirmDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);

        //设置Dialog的布局
        setContentView((binding = DialogConfirmBinding.inflate(getLayoutInflater())).getRoot());

        //设置对话框布局
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Window gravity pins the sheet to the bottom edge, and the root takes the screen width
        // reported by AppUtils.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        // Outside touches and the back key are both ignored, so the close and OK buttons are the
        // only ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        //点击事件
        binding.tvClose.setOnClickListener(this::onCancelClick);
        binding.tvOk.setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View view){
        dismiss();
    }

    private void onConfirmClick(View view){
        // Dismisses first and then notifies the listener; the close button dismisses without any
        // callback.
        dismiss();
        listener.onClick();
    }

    public View getConfirmButton() {
        return binding.confirmButton;
    }

    public View getCancelButton() {
        return binding.cancelButton;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 确认点击监听器
     */
    public interface OnConfirmListener {
        void onClick();
    }
}
