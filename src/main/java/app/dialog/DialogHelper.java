/*
 * Every public variant goes through one builder that sets the message, the cancelable flag, an
 * optional title and an optional cancel button. The positive button's own listener is replaced
 * after the dialog is shown. The variants differ only in title, button texts and whether back or
 * an outside touch can close the dialog. Each returns the shown dialog so the caller can keep or
 * close it.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialogs. The confirm listener receives the clicked button; the dialog closes
 * before it runs.
 */
public class DialogHelper {

    private static AlertDialog show(Context context, String title, String message, String okText, String cancelText,
                                    boolean cancelable, View.OnClickListener onConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, null);
        // An empty or null title leaves the dialog with no title bar at all.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A null cancel text means no cancel button; the one-button variants rely on this.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        AlertDialog dialog = builder.show();
        // A listener set on the button itself replaces the dialog's automatic close, so the close
        // is done here first and the callback runs after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (onConfirm != null) {
                onConfirm.onClick(v);
            }
        });
        return dialog;
    }

    /**
     * A message with one button.
     */
    public static AlertDialog showDialog(Context context, String title, String message, View.OnClickListener onConfirm) {
        return show(context, title, message, "确定", null, true, onConfirm);
    }

    public static AlertDialog showTipDialog(Context context, String message, View.OnClickListener onConfirm) {
        // Passes an empty title, so only the message and the confirm button show.
        return showDialog(context, "", message, onConfirm);
    }

    /**
     * One button and no way to close the dialog without it.
     */
    public static AlertDialog showMandatoryDialog(Context context, String title, String message, View.OnClickListener onConfirm) {
        return show(context, title, message, "确定", null, false, onConfirm);
    }

    /**
     * A question with confirm and cancel buttons.
     */
    public static AlertDialog showConfirmDialog(Context context, String message, String okText, String cancelText,
                                               View.OnClickListener onConfirm) {
        return show(context, "", message, okText, cancelText, true, onConfirm);
    }

    public static AlertDialog showConfirmDialog(Context context, String message, View.OnClickListener onConfirm) {
        return showConfirmDialog(context, message, "确定", "取消", onConfirm);
    }

    public static AlertDialog showTitleConfirmDialog(Context context, String title, String message, View.OnClickListener onConfirm) {
        return show(context, title, message, "确定", "取消", true, onConfirm);
    }
}
