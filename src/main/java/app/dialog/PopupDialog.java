/*
 * Sets up a full-width sheet anchored to the bottom for the layout held in binding, which callers
 * fill in. It closes from its close button, which ignores repeat taps, or from a touch outside.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.click.ClickUtils;

import app.databinding.DialogPopupBinding;

import com.garrotec.lyjy.R;

/**
 * The price notes a course page shows from its tip button: a sheet at the bottom of the screen,
 * closed by its button or a tap outside.
 */
public class PopupDialog extends Dialog {

    public DialogPopupBinding binding;

    public PopupDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        setContentView((binding = DialogPopupBinding.inflate(getLayoutInflater())).getRoot());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The width is set here because the dialog style would otherwise keep the window narrower
        // than the screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // The click wrapper drops a second tap within the interval, so one close is not sent
        // twice.
        ClickUtils.setOnClick(binding.closeButton, this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
