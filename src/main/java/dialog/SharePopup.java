/*
 * Shows a full-width share sheet pinned to the bottom of the window, with cancel and share
 * buttons. Sharing dismisses the sheet before it calls the listener.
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
import app.databinding.DialogSharePopupBinding;
import app.util.AppUtils;

/**
 * Bottom sheet of share-to-earn. Sharing closes it and hands over to the share listener.
 */
public class SharePopup extends Dialog {
    public DialogSharePopupBinding binding;
    public OnShareClickListener shareListener;

    public SharePopup(Context context) {
        super(context, R.style.AlertDialogStyle);
        binding = DialogSharePopupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The root takes the full screen width in pixels and wraps its height, and the window
        // gravity below keeps it on the bottom edge.
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(context), FrameLayout.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        ClickUtils.setOnClick(binding.tvCancel, v -> dismiss());
        ClickUtils.setOnClick(binding.tvShare, this::onShareClick);
    }

    private void onShareClick(View view) {
        dismiss();
        // With no listener, share acts as a plain close. The public field and setOnShareClick set
        // the same listener.
        if (shareListener != null) shareListener.onShareClick();
    }

    public void setOnShareClick(OnShareClickListener listener) {
        this.shareListener = listener;
    }

    public interface OnShareClickListener {
        void onShareClick();
    }
}
