/*
 * Keeps one process-wide UnifiedListenerManager whose attach pairs each caller's listener with a
 * shared completion listener. When a task ends with COMPLETED, that listener first runs FileEncode
 * on the file and then updates every LitePal row of the task's url. Because of that order, the
 * stored encrypt flag reflects the result of the scramble.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.UnifiedListenerManager;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import app.util.LogUtils;

import org.litepal.LitePal;

/**
 * The one listener manager of all lesson downloads. Every task it handles also gets a listener
 * that, when the download completes, scrambles the file's first bytes (FileEncode) and marks the
 * task's DownLoadVideo rows finished and encrypted.
 */
public class MyUnifiedListenerManager extends UnifiedListenerManager {

    /**
     * Created when the class loads, so every caller shares this instance and its finishListener.
     */
    private static final MyUnifiedListenerManager INSTANCE = new MyUnifiedListenerManager();

    /**
     * One instance serves every task; it keeps no state of its own and reads everything it needs
     * from the task passed in.
     */
    private final DownloadListener finishListener = new DownloadListener2() {
        @Override
        public void taskStart(@NonNull DownloadTask task) {
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
            // Errors, cancels and every other end cause skip the update, so those rows keep their
            // unfinished state.
            if (cause == EndCause.COMPLETED) {
                onCompleted(task);
            }
        }
    };

    public static MyUnifiedListenerManager getListenerManager() {
        return INSTANCE;
    }

    /** Attaches the completion listener first, so the rows are updated before the screens hear. */
    @Override
    public synchronized void attachListener(DownloadTask task, DownloadListener listener) {
        super.attachListener(task, finishListener);
        super.attachListener(task, listener);
    }

    private void onCompleted(DownloadTask task) {
        // With no file there is nothing to scramble, and the rows are left untouched.
        if (task.getFile() == null) {
            return;
        }
        boolean encrypted = new FileEncode().encrypt(task.getFile().getAbsolutePath());
        LogUtils.logInfo("下载完成:" + task.getUrl() + (encrypted ? "" : " 加密失败"));
        // Every user's row of this url shares the one file on disk.
        ContentValues values = new ContentValues();
        values.put("isFinish", 1);
        // A failed scramble still marks the rows finished, but with encrypt set to 0.
        values.put("encrypt", encrypted ? 1 : 0);
        LitePal.updateAll(DownLoadVideo.class, values, "videoUrl=?", task.getUrl());
    }
}
