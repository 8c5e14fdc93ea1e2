/*
 * The file's existence decides the path at start: a file already on disk is shown at once, and
 * otherwise it is downloaded first. The download callbacks post every view change to the UI
 * thread. On success, the event goes out before the file is shown. onDestroy cancels any running
 * download before the web view is destroyed.
 */
package com.garrotec.lyjy.ui.common;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.base.BaseActivity;

import app.databinding.OfficeWebBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.util.Downloader;
import app.util.FileUtil;
import app.util.ToastUtils;

import java.io.File;

/**
 * Opens a courseware file: PARAM_TITLE is its name and PARAM_CONTENT its address. The file is
 * downloaded once into the download dir (the URL's folder, then its file name), where the
 * courseware lists look for it, and DOWNLOAD_OFFICE_FILE_SUCCESS tells them; then it is shown in
 * the web view.
 */
public class OfficeWebActivity extends BaseActivity<OfficeWebBinding> {
    public String url;
    public File file;
    public Downloader downloader;

    @Override
    public void initViewBinding() {
        vb = OfficeWebBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        vb.titleBar.setTitle(getIntent().getStringExtra("PARAM_TITLE"));
        url = getIntent().getStringExtra("PARAM_CONTENT");
        // The download dir and the URL's folder are joined with no separator between them, so any
        // separator must come from those two values. The same URL always maps to the same file.
        file = new File(FileUtil.getDownloadDir(this) + FileUtil.getDirName(url) + "/" + FileUtil.getFileName(url));
        vb.webView.getSettings().setAllowFileAccess(true);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        // Only existence is checked, so any file already at this path is shown and no download
        // starts.
        if (file.exists()) {
            showFile();
        } else {
            download();
        }
    }

    private void download() {
        vb.tvState.setVisibility(View.VISIBLE);
        vb.tvState.setText("正在下载讲义…");
        downloader = new Downloader();
        downloader.download(url, file, new Downloader.DownloadListener() {
            @Override
            public void onProgress(Downloader.DownloadProgress progress) {
                // Progress updates only the status text; the view changes run on the UI thread.
                runOnUiThread(() -> vb.tvState.setText("正在下载讲义 " + progress.getPercent() + "%"));
            }

            @Override
            public void onFailure(String cause) {
                // A screen that is closing skips the failure text and toast. The file stays
                // missing, so the next open downloads again.
                if (isFinishing()) return;
                runOnUiThread(() -> {
                    vb.tvState.setText(cause);
                    ToastUtils.show(mContext, cause);
                });
            }

            @Override
            public void onComplete() {
                runOnUiThread(() -> {
                    // The other screens learn the file's path before it is shown here.
                    App.postEvent(new EventMessage(EventType.DOWNLOAD_OFFICE_FILE_SUCCESS, file.getAbsolutePath()));
                    showFile();
                });
            }
        });
    }

    private void showFile() {
        vb.tvState.setVisibility(View.GONE);
        vb.webView.loadUrl(Uri.fromFile(file).toString());
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further callbacks from touching the web view after it is
        // destroyed; super runs last.
        if (downloader != null) downloader.cancel();
        vb.webView.destroy();
        super.onDestroy();
    }
}
