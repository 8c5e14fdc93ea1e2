/*
 * Shows a centred, non-cancellable prompt made of an optional icon, a title, a content text, one
 * action button and a close icon. Callers restyle it through the setters before showing it. The
 * two exits report through separate listeners: the button calls OnPromptActionListener.onConfirm
 * and the close icon calls OnPromptCloseListener.onClickClose. Both exits dismiss the dialog
 * before notifying.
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

import app.databinding.DialogPromptBinding;
import app.util.AppUtils;

import com.garrotec.lyjy.R;

public class PromptDialog extends Dialog {

    public OnPromptActionListener confirmListener;
    public OnPromptCloseListener closeListener;

    public DialogPromptBinding binding;

    public PromptDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);

        //设置Dialog的布局
        setContentView((binding = DialogPromptBinding.inflate(getLayoutInflater())).getRoot());

        //设置对话框布局
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(this.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // With outside touches and back both disabled, only the close icon and the button can end
        // the prompt.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Overrides the full-width params set above, leaving the card at 75% of the screen width,
        // e.g. 810 px of 1080.
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(
                (int) (AppUtils.getScreenWidth(context) * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));

        //业务逻辑
        ClickUtils.setOnClick(binding.ivClose, this::onCloseClick);
        ClickUtils.setOnClick(binding.tvButton, this::onConfirmClick);
    }

    private void onCloseClick(View view) {
        dismiss();
        // The close listener is optional, so the prompt can be closed without any callback.
        if (closeListener != null) closeListener.onClickClose();
    }

    private void onConfirmClick(View view) {
        dismiss();
        confirmListener.onConfirm();
    }

    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        binding.tvTitle.setTextColor(color);
    }

    /**
     * Takes a View visibility constant; View.GONE removes the title from the layout entirely.
     */
    public void setTitleVisibility(int visibility) {
        binding.tvTitle.setVisibility(visibility);
    }

    public void setContent(String content) {
        binding.tvContent.setText(content);
    }

    public void setContentColor(int color) {
        binding.tvContent.setTextColor(color);
    }

    public void setContentSize(int size) {
        // TextView.setTextSize with a single argument reads the value as scaled pixels, so 14
        // means 14sp.
        binding.tvContent.setTextSize(size);
    }

    public void setContentVisibility(int visibility) {
        binding.tvContent.setVisibility(visibility);
    }

    public void setConfirmListener(OnPromptActionListener listener) {
        this.confirmListener = listener;
    }

    public void setCloseListener(OnPromptCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setIconResource(int icon) {
        binding.ivIcon.setImageResource(icon);
    }

    public void setButtonText(String text) {
        binding.tvButton.setText(text);
    }

    public void setButtonTextColor(int color) {
        binding.tvButton.setTextColor(color);
    }

    public void setButtonTextSize(int size) {
        binding.tvButton.setTextSize(size);
    }

    public void setIconVisibility(int visibility) {
        // Acts on the layout holding the icon, so hiding it removes the icon's whole container
        // rather than just the image.
        binding.layoutIcon.setVisibility(visibility);
    }

    /**
     * 对话框选择监听器
     */
    public interface OnPromptActionListener {
        // 点击确定按钮回调
        void onConfirm();
    }

    public interface OnPromptCloseListener {
        // 点击关闭按钮回调
        void onClickClose();
    }
}
