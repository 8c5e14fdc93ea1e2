/*
 * Maps a lesson video to a folder and file name and builds OkDownload tasks for it. Both task
 * builders start from one shared base configuration with the same url, folder and name, so a
 * status-lookup task and a real download task of the same video point at the same file. Only
 * createTask changes how an already complete file is treated.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import android.text.TextUtils;

import com.garrotec.lyjy.App;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

import app.util.FileUtil;

/**
 * Where downloaded lessons live and how their OkDownload tasks are built: one folder per course
 * under the app's download dir, one file per video named after the video id. A task's id follows
 * from its url, folder and file name, so a task built again later finds the same status.
 */
public class DownloadUtil {

    /** Callbacks reach the screens at most this often while a task downloads. */
    private static final int CALLBACK_INTERVAL_MILLIS = 300;

    /** The video's file name: its id plus the url's extension (".mp4" when the url has none). */
    public static String getDownloadFileName(String videoId, String url) {
        // Only the text from the last dot of FileUtil.getFileName's result is kept. Example with
        // id "v7": "clip.mp4" gives "v7.mp4", while "stream" (dot -1) and ".cfg" (dot 0) both fall
        // back to "v7.mp4".
        String name = FileUtil.getFileName(url);
        int dot = name.lastIndexOf('.');
        return videoId + (dot > 0 ? name.substring(dot) : ".mp4");
    }

    /** The course's download folder, without a trailing "/". */
    public static String getDownloadCourseDir(String courseId) {
        // A null or empty course id maps to folder "0", so such videos still get a folder of their
        // own.
        return FileUtil.getDownloadDir(App.getInstance()) + (TextUtils.isEmpty(courseId) ? "0" : courseId);
    }

    public static String getDownloadFilePath(String courseId, String fileName) {
        // This is the same path that a task built from this course folder and file name writes to,
        // so the file can be located without building a task.
        return getDownloadCourseDir(courseId) + File.separator + fileName;
    }

    /**
     * A task for looking up a download's status (or resuming it); building it enqueues nothing.
     */
    public static DownloadTask createPreTask(String url, String dir, String fileName) {
        return builder(url, dir, fileName).build();
    }

    public static DownloadTask createPreTask(DownLoadVideo video) {
        return createPreTask(video.getVideoUrl(), getDownloadCourseDir(video.getCourseId()),
                getDownloadFileName(video.getVideoId(), video.getVideoUrl()));
    }

    /**
     * A task that downloads the file again even when a complete one is on disk, so a finished task
     * always leaves plain bytes that the completion step then scrambles.
     */
    public static DownloadTask createTask(String url, String dir, String fileName) {
        return builder(url, dir, fileName).setPassIfAlreadyCompleted(false).build();
    }

    public static DownloadTask createTask(DownLoadVideo video) {
        return createTask(video.getVideoUrl(), getDownloadCourseDir(video.getCourseId()),
                getDownloadFileName(video.getVideoId(), video.getVideoUrl()));
    }

    /**
     * The caller's file name is kept over any name in the server response, because later lookups
     * recompute it with getDownloadFileName.
     */
    private static DownloadTask.Builder builder(String url, String dir, String fileName) {
        // No pre-allocation: the file grows as the bytes arrive, so no free-space query can fail it.
        return new DownloadTask.Builder(url, dir, fileName)
                .setFilenameFromResponse(false)
                .setPreAllocateLength(false)
                .setMinIntervalMillisCallbackProcess(CALLBACK_INTERVAL_MILLIS);
    }
}
