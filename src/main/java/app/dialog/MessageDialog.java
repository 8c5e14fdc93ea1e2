/*
 * Shows a centred, non-cancellable message card whose texts come from setMessage, setPositiveText
 * and setNegativeText. Each wired click dismisses the card first. Then, if a listener has been
 * set, it reports one of the two actions through OnMessageActionListener.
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

import app.databinding.DialogMessageBinding;
import app.util.AppUtils;

import com.garrotec.lyjy.R;

public class MessageDialog extends Dialog {

    public OnMessageActionListener listener;

    public DialogMessageBinding binding;

    public MessageDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);

        //设置Dialog的布局
        setContentView((binding = DialogMessageBinding.inflate(getLayoutInflater())).getRoot());

        //设置对话框布局
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(this.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Neither outside touches nor the back key close the card, so only the wired clicks can
        // end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Replaces the full-width params set above, so the card ends up 75% of the screen width,
        // for example 810 px on a 1080 px-wide screen.
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams((int) (AppUtils.getScreenWidth(context) * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));

        //业务逻辑
        ClickUtils.setOnClick(binding.tvMessage, this::onPositiveClick);
        ClickUtils.setOnClick(binding.tvPositive, this::onNegativeClick);
    }

    private void onPositiveClick(View view) {
        dismiss();
        // The listener is optional; with none set, the click only dismisses the card.
        if (listener != null) listener.onPositive();
    }

    private void onNegativeClick(View view) {
        dismiss();
        if (listener != null) listener.onNegative();
    }

    public void setMessage(String message) {
        binding.tvMessage.setText(message);
    }

    /**
     * Returns this so a caller can chain it straight after the constructor.
     */
    public MessageDialog setListener(OnMessageActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void setPositiveText(String text) {
        binding.tvPositive.setText(text);
    }

    public void setNegativeText(String text) {
        binding.tvNegative.setText(text);
    }

    /**
     * 对话框选择监听器
     */
    public interface OnMessageActionListener {
        // 点击确定按钮回调
        void onPositive();

        // 点击取消按钮回调
        void onNegative();
    }
}
