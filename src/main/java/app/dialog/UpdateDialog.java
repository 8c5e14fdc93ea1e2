/*
 * Offers an app update. showVersionInfo loads the notes, then the update button downloads the APK
 * and launches the system installer once the download finishes. The button's label carries the
 * state between taps: it switches to the install label on completion and back to the download
 * label after a failure. The downloader field is non-null only while a download runs, which tells
 * the cancel button whether to ask first or simply close. Downloader callbacks post back with
 * runOnUiThread before touching views or that field.
 */
package app.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;

import java.io.File;
import java.util.List;

import app.click.ClickUtils;

import app.databinding.DialogUpdateBinding;
import app.util.AppUtils;
import app.util.Downloader;
import app.util.FileUtil;
import app.util.LogUtils;
import app.util.ToastUtils;

public class UpdateDialog extends Dialog {
    public Activity activity;

    public VersionInfoBean versionInfo;
    public Downloader downloader;
    /**
     * Target of the current download and the file installApk opens; set by downloadApk.
     */
    public File apkFile;

    public DialogUpdateBinding binding;

    public UpdateDialog(Activity activity) {
        this(activity, R.style.AlertDialogStyle);
    }

    public UpdateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;

        binding = DialogUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(
                AppUtils.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT));


        ClickUtils.setOnClick(binding.btnCancel, view -> onCancelDownloadClick(activity, view));
        ClickUtils.setOnClick(binding.btnUpdate, view -> {
            onInstallClick(activity, view);
        });
    }

    private void onCancelDownloadClick(Activity context, View view) {
        if (downloader != null) {
            // While a download is running, the user is asked first, with onCancelClick passed as
            // the confirm action.
            DialogHelper.showConfirmDialog(context, "正在下载中，确定取消吗？", this::onCancelClick);
        } else {
            dismiss();
        }
    }

    private void onCancelClick(View view) {
        // A download that ended while the question was open has already cleared the downloader.
        if (downloader != null) downloader.cancel();
        downloader = null;
        dismiss();
    }

    /**
     * 立即安装点击
     */
    private void onInstallClick(Activity context, View view) {
        // The label decides the action. After a completed download it reads the install label, and
        // a tap installs the file already fetched.
        if (binding.btnUpdate.getText().toString().equals("立即安装")) {
            installApk();
        } else {
            if (versionInfo == null) return;
            // The link must be non-empty and end in .apk, so a link ending in .apk?x=1 is
            // rejected.
            if (TextUtils.isEmpty(versionInfo.getDownloadUrl()) || !versionInfo.getDownloadUrl().endsWith(".apk")) {
                ToastUtils.show(context, "下载链接有误");
                return;
            }
            downloadWithPermission(versionInfo.getDownloadUrl());
        }
    }

    public final void downloadWithPermission(String link) {
        // When external storage is already usable, the download starts at once. Otherwise read and
        // write permissions are requested, and the download starts only on grant, after the app
        // directories are created.
        if (FileUtil.isExternalStorageReady()) {
            downloadApk(link);
        } else {
            // 申请存储权限
            XXPermissions.with(activity)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            AppUtils.initAppDirs();
                            downloadApk(link);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.show(activity, "您拒绝了存储权限");
                        }
                    });
        }
    }

    public final void downloadApk(String downloadUrl) {
        binding.layoutProgress.setVisibility(View.VISIBLE);
        binding.btnUpdate.setVisibility(View.GONE);
        // Any earlier download is cancelled first, so only one downloader writes to apkFile.
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
        downloader = new Downloader();

        // The file name is whatever FileUtil derives from the URL, with .apk appended.
        String fileName = FileUtil.getFileNameFromUrl(downloadUrl)+".apk";
        String dir;
        if (FileUtil.isExternalStorageReady()) {
            dir = FileUtil.getAppFilesDir(activity);
        } else {
            dir = FileUtil.downloadDir;
            File dirFile = new File(dir);
            if (!dirFile.exists()) dirFile.mkdirs();
        }
        apkFile = new File(dir, fileName);

        // A leftover file from an earlier attempt is deleted, so the download starts from an empty
        // target.
        if (apkFile.exists()) {
            apkFile.delete();
        }

        downloader.download(downloadUrl, apkFile, new Downloader.DownloadListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onProgress(Downloader.DownloadProgress progress) {
                activity.runOnUiThread(()->{
                    binding.progressBar.setProgress(progress.getPercent());
                    // Converts the percent back to bytes and shows whole megabytes. A total of
                    // 10,485,760 at 45% gives 4,718,592 bytes, shown as 4M/10M because integer
                    // division drops the half.
                    int downloaded = (int) (progress.getTotal()*(progress.getPercent()/100D));
                    binding.tvProgress.setText((downloaded/(1024*1024)) +
                            "M/"+progress.getTotal()/(1024*1024)+"M");
                });
            }

            @Override
            public void onFailure(String cause) {
                LogUtils.logInfo("文件下载失败>>" + cause);
                // Causes containing Socket closed or CANCEL are ignored, so a cancelled download
                // leaves the UI as the cancel path left it.
                if (!TextUtils.isEmpty(cause) && (cause.contains("Socket closed") || cause.contains("CANCEL"))) {
                    return;
                }
                activity.runOnUiThread(()->{
                    // Clearing downloader makes the cancel button close directly. The download
                    // label sends the next tap back through downloadWithPermission.
                    downloader = null;
                    ToastUtils.show(activity, "" + cause);
                    binding.progressBar.setProgress(1);
                    binding.tvProgress.setText("");
                    binding.layoutProgress.setVisibility(View.GONE);
                    binding.btnUpdate.setVisibility(View.VISIBLE);
                    binding.btnUpdate.setText("立即下载");
                });
            }

            @Override
            public void onComplete() {
                activity.runOnUiThread(()->{
                    downloader = null;
                    binding.layoutProgress.setVisibility(View.GONE);
                    binding.btnUpdate.setVisibility(View.VISIBLE);
                    // After the label change, a later tap installs the same file again without
                    // downloading; installApk is also called straight away.
                    binding.btnUpdate.setText("立即安装");
                    installApk();
                });
            }
        });
    }

    public void installApk() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N a file Uri cannot be shared with another app. The APK therefore goes
            // through the FileProvider, using the package name plus .provider as the authority,
            // with read permission granted. Older versions use the plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(activity, "安装失败，您可以从官网下载app并重新安装");
        }
    }

    public void showVersionInfo(VersionInfoBean versionInfo) {
        this.versionInfo = versionInfo;
        if (!TextUtils.isEmpty(versionInfo.getNotes())) {
            binding.tvNotes.setText(versionInfo.getNotes());
        }
        // A forced update hides the cancel button. Because the dialog is also non-cancellable, the
        // update button is then the only way forward.
        if (versionInfo.isForce()) {
            binding.btnCancel.setVisibility(View.GONE);
        }
    }
}
