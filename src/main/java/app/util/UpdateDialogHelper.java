/*
 * Needs an Activity context, since the dialog is built from a cast; a null version opens nothing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.dialog.UpdateDialog;

import com.garrotec.lyjy.ui.common.model.VersionInfoBean;

/**
 * Opens the update dialog for a newer version.
 */
public class UpdateDialogHelper {

    public static void show(Context context, VersionInfoBean versionInfo) {
        // No dismiss listener is attached in this form.
        show(context, versionInfo, null);
    }

    public static void show(Context context, VersionInfoBean versionInfo, DialogInterface.OnDismissListener onDismiss) {
        if (versionInfo == null) {
            return;
        }
        UpdateDialog dialog = new UpdateDialog((Activity) context);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        // The version details are filled in after the dialog is shown.
        dialog.showVersionInfo(versionInfo);
    }
}
