/*
 * A centered message dialog with a title, an image and a message, each styled through its own
 * setters. A close button is the only way to dismiss it. The setters write directly into the bound
 * views.
 */
package app.dialog;

import app.click.ClickUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garrotec.lyjy.R;

import app.databinding.TipDialogBinding;
import app.util.AppUtils;

public class TipDialog extends Dialog {

    public TipDialogBinding binding;
    public OnConfirmListener listener;

    public TipDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        binding = TipDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // This replaces the full-width params set above, so the final root width is 75% of the
        // screen, for example 810 px on a 1080 px screen.
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams((int) (AppUtils.getScreenWidth(context) * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));
        ClickUtils.setOnClick(binding.closeButton, this::onCloseClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * A String argument resolves to this overload, which fills the custom titleText view instead
     * of the window title that Dialog.setTitle(CharSequence) would set.
     */
    public void setTitle(String title) {
        binding.titleText.setText(title);
    }

    public void setTitleColor(int color) {
        binding.titleText.setTextColor(color);
    }

    /**
     * The value goes through TextView.setTextSize(float), which reads it as scaled pixels (sp).
     */
    public void setTitleSize(int size) {
        binding.titleText.setTextSize(size);
    }

    /**
     * Takes a View visibility constant such as View.GONE, for example to hide the title row
     * entirely.
     */
    public void setTitleVisibility(int visibility) {
        binding.titleText.setVisibility(visibility);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setImageResource(int res) {
        binding.image.setImageResource(res);
    }

    public void setMessage(String message) {
        binding.messageText.setText(message);
    }

    public void setMessageColor(int color) {
        binding.messageText.setTextColor(color);
    }

    public void setMessageSize(int size) {
        binding.messageText.setTextSize(size);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
