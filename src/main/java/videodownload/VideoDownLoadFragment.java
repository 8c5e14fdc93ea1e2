/*
 * Builds a sectioned list of a course's chapters and videos from the host activity's course
 * details, and lets the user start, open or delete a video download. A tap checks purchase, URL
 * and storage permission, then enqueues an OkDownload task with the shared listener and saves
 * LitePal course and video records. A long press cancels the task and removes its breakpoint, file
 * and record. taskPositions links each URL started here to its row so listener callbacks refresh
 * that row. onDestroy detaches the listener from those tasks, and isResumed, set by
 * onResume/onPause, gates the end-of-task toasts.
 */
package videodownload;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadCourse;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadVideo;
import com.garrotec.lyjy.ui.common.activity.download.DownloadUtil;
import com.garrotec.lyjy.ui.common.activity.download.DownloadingActivity;
import com.garrotec.lyjy.ui.common.activity.download.MyUnifiedListenerManager;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.MySection;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import app.dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.litepal.LitePal;

import app.databinding.LiveDownloadBinding;

import app.util.LogUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import app.annotation.BaseFragment;

/**
 * 视频下载
 */
public class VideoDownLoadFragment extends BaseFragment<LiveDownloadBinding> {

    /**
     * Holds chapter header sections and video items; assigned in initView and left null when the
     * course details are null.
     */
    public BaseSectionQuickAdapter<MySection<CourseDetails.CourseChapter.CourseVideo>, BaseViewHolder> courseVideoAdapter;
    /**
     * Read from the host VideoDetailsActivity in initView; the click handlers read its purchase
     * flag.
     */
    public CourseDetailsBean courseDetailsBean;
    /**
     * True between onResume and onPause; taskEnd shows its toasts only while this is true.
     */
    public boolean isResumed = false;
    /**
     * Maps a video URL to its adapter position; filled when a download is enqueued here and
     * cleared on delete. Both listener callbacks and onDestroy look rows up through it, so tasks
     * not started from this fragment never refresh a row.
     */
    public HashMap<String, Integer> taskPositions = new HashMap<>();

    @Override
    public void initBinding() {
        binding = LiveDownloadBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The cast requires the host to be VideoDetailsActivity; any other host throws
        // ClassCastException.
        courseDetailsBean = ((VideoDetailsActivity) getActivity()).courseDetails;
        LogUtils.logInfo("VideoDownLoadFragment>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + (courseDetailsBean != null));
        if (courseDetailsBean == null) {
            return;
        }
        // Pull-to-refresh is off because the list is built once from details already loaded by the
        // activity.
        binding.refreshLayout.setEnabled(false);

        // Flattened list with each chapter header followed by its videos. For example, chapter A
        // with two videos and chapter B with one gives five entries, with headers at positions 0
        // and 3. Click, delete and listener code use these positions.
        List<MySection<CourseDetails.CourseChapter.CourseVideo>> sections = new ArrayList<>();
        for (int i = 0; i < courseDetailsBean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size(); i++) {
            CourseDetails.CourseChapter courseChapter = courseDetailsBean.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i);
            sections.add(new MySection<CourseDetails.CourseChapter.CourseVideo>(true, courseChapter.getName()));
            for (int j = 0; j < courseChapter.getAdminCourseVideo().size(); j++) {
                CourseDetails.CourseChapter.CourseVideo courseVideo = courseChapter.getAdminCourseVideo().get(j);
                // Copies chapter and course name and id onto each video, because later handlers
                // receive only the video but need them for the download directory and database
                // records.
                courseVideo.setAdminCourseChapterName(courseChapter.getName());
                courseVideo.setAdminCourseName(courseDetailsBean.getOrganizationBaseResourceOutPutDto().getName());
                courseVideo.setAdminCourserId(courseDetailsBean.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId());
                sections.add(new MySection<>(courseVideo));
            }
        }

        // item_download_video is used for video rows and item_left_grey_text for chapter headers.
        courseVideoAdapter = new BaseSectionQuickAdapter<MySection<CourseDetails.CourseChapter.CourseVideo>, BaseViewHolder>(R.layout.item_download_video,
                R.layout.item_left_grey_text, sections) {
            @Override
            public void convert(BaseViewHolder helper, MySection<CourseDetails.CourseChapter.CourseVideo> item) {
                helper.setText(R.id.tvText, item.t.getTitle());
                // Rebuilds the task from the same URL, course directory and file name as the click
                // handler, so StatusUtil finds the same download. UNKNOWN shows grey "not
                // downloaded"; every other status shows blue "added".
                DownloadTask preTask = DownloadUtil.createPreTask(item.t.getVideoPath(), DownloadUtil.getDownloadCourseDir(item.t.getAdminCourserId()), DownloadUtil.getDownloadFileName(item.t.getId(), item.t.getVideoPath()));
                StatusUtil.Status preStatus = StatusUtil.getStatus(preTask);
                helper.setText(R.id.tvState, preStatus != StatusUtil.Status.UNKNOWN ? "已添加" : "未下载");
                helper.setTextColor(R.id.tvState, Color.parseColor(preStatus != StatusUtil.Status.UNKNOWN ? "#0071E4" : "#666666"));
            }

            @Override
            public void convertHead(BaseViewHolder helper, MySection<CourseDetails.CourseChapter.CourseVideo> item) {
                helper.setText(R.id.tvText, item.header);
            }
        };
        courseVideoAdapter.setNewData(sections);
        courseVideoAdapter.setOnItemClickListener(this::onVideoItemClick);
        courseVideoAdapter.setOnItemLongClickListener(this::onVideoItemLongClick);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The RecyclerView is bound before setEmptyView, which inflates the empty layout against
        // the bound view.
        courseVideoAdapter.bindToRecyclerView(binding.recyclerView);
        courseVideoAdapter.setEmptyView(R.layout.empty_nodata);
        binding.recyclerView.setAdapter(courseVideoAdapter);
    }

    /**
     * Checks run in order: header row, purchase, empty path, non-http path, then storage
     * permission. Each failure shows a message and returns without touching the row.
     */
    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (((MySection) adapter.getItem(position)).isHeader) {
            return;
        }
        CourseDetails.CourseChapter.CourseVideo courseVideo = courseVideoAdapter.getItem(position).t;
        LogUtils.logInfo("下载地址>>" + courseVideo.getVideoPath());
        if (!courseDetailsBean.isBuy()) {
            showRequestError("请购买后下载.");
            return;
        }
        if (TextUtils.isEmpty(courseVideo.getVideoPath())) {
            showRequestError("视频未上传.");
            return;
        }

        // The prefix check accepts both http and https URLs.
        if (!courseVideo.getVideoPath().startsWith("http")) {
            showRequestError("下载地址错误.");
            return;
        }
        // When permission is missing, the request is made and the tap ends there. Even on a grant,
        // the download does not start; the user must tap again.
        if (!XXPermissions.isGrantedPermission(activity, Permission.WRITE_EXTERNAL_STORAGE)) {
            XXPermissions.with(activity)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                ToastUtils.show(activity, "已授权,请再次点击下载.");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial, a confirm dialog offers to open this app's settings page.
                            DialogHelper.showConfirmDialog(activity, "请在权限设置中，允许“存储”或“媒体和文件”权限后下载", "设置", "取消", this::openAppSettings);
                        }

                        private void openAppSettings(View settingsView) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    // 根据包名跳转到指定应用的权限设置页
                                    .setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
                            // NEW_TASK lets the settings screen start from the application context
                            // package data without depending on this activity's task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
            return;
        }


        // The directory and file name match the pre-task in convert, so the row's status and this
        // check agree.
        DownloadTask downloadTask = DownloadUtil.createTask(courseVideo.getVideoPath(), DownloadUtil.getDownloadCourseDir(courseVideo.getAdminCourserId()), DownloadUtil.getDownloadFileName(courseVideo.getId(), courseVideo.getVideoPath()));
        StatusUtil.Status status = StatusUtil.getStatus(downloadTask);
        // UNKNOWN starts a new download; any other status opens DownloadingActivity for this
        // course and the current user instead.
        if (status == StatusUtil.Status.UNKNOWN) {
            //任务开始下载
            MyUnifiedListenerManager.getListenerManager().attachAndEnqueueIfNotRun(downloadTask, downloadListener);
            // Remembers the row so downloadListener callbacks can refresh it.
            taskPositions.put(courseVideo.getVideoPath(), position);
            // Keeps one DownLoadCourse per course and user. It is created with type 1 only when
            // absent, so later videos reuse it.
            DownLoadCourse downLoadCourse = LitePal.where("courseId=? and owner = ?", courseVideo.getAdminCourserId(), UserSession.getUserId()).findFirst(DownLoadCourse.class);
            if (downLoadCourse == null) {
                downLoadCourse = new DownLoadCourse();
                downLoadCourse.setType(1);
                downLoadCourse.setCourseId(courseVideo.getAdminCourserId());
                downLoadCourse.setCourseName(courseVideo.getAdminCourseName());
                downLoadCourse.setOwner(UserSession.getUserId());
                downLoadCourse.save();
            }

            // A new DownLoadVideo row is saved for each started download. The cover comes from the
            // course record, which is not set when the record is created here.
            DownLoadVideo downLoadVideo = new DownLoadVideo();
            downLoadVideo.setCourseId(downLoadCourse.getCourseId());
            downLoadVideo.setCourseName(downLoadCourse.getCourseName());
            downLoadVideo.setVideoCover(downLoadCourse.getCourseCover());
            downLoadVideo.setOwner(downLoadCourse.getOwner());
            downLoadVideo.setChapterId(courseVideo.getAdminCourseChapterId());
            downLoadVideo.setChapterName(courseVideo.getAdminCourseChapterName());
            downLoadVideo.setVideoId(courseVideo.getId());
            downLoadVideo.setVideoName(courseVideo.getTitle());
            downLoadVideo.setVideoUrl(courseVideo.getVideoPath());
            // The OkDownload task id is stored so the record can be tied back to its task.
            downLoadVideo.setDownVideoLoadId(downloadTask.getId());
            downLoadVideo.setType(downLoadCourse.getType());
            downLoadVideo.save();

        } else {
            //打开下载列表
            startActivity(new Intent(activity, DownloadingActivity.class)
                    .putExtra("PARAM_TITLE", courseVideo.getAdminCourseName())
                    .putExtra("PARAM_ID", courseVideo.getAdminCourserId())
                    .putExtra("PARAM_ID2", UserSession.getUserId()));
        }

        // Refreshes the row so its state text switches to "added" after enqueueing.
        courseVideoAdapter.notifyItemChanged(position);
    }

    /**
     * Header rows return false, so nothing happens on them.
     */
    private boolean onVideoItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (((MySection) Objects.requireNonNull(adapter.getItem(position))).isHeader) {
            return false;
        }
        // Deletion runs only if the user confirms the dialog.
        DialogHelper.showConfirmDialog(activity, "确认删除任务?", (confirmView) -> {
            deleteDownloadTask(position, confirmView);
        });
        // Consumed, so the row's click does not follow on release.
        return true;
    }

    /**
     * Finds the record by video URL and current user and rebuilds the task from it. It then
     * cancels the task, clears its breakpoint, deletes the file, refreshes the row and removes the
     * record.
     */
    private void deleteDownloadTask(int position, View view) {
        CourseDetails.CourseChapter.CourseVideo courseVideo = courseVideoAdapter.getItem(position).t;
        DownLoadVideo downLoadRecord = LitePal.where("videoUrl=? and owner=?", courseVideo.getVideoPath(), UserSession.getUserId()).findFirst(DownLoadVideo.class);
        // 没有下载记录时无可删除
        if (downLoadRecord == null) {
            return;
        }
        DownloadTask task = DownloadUtil.createTask(downLoadRecord);
        // Forgets the row so later callbacks for this URL no longer refresh it.
        taskPositions.remove(task.getUrl());


        // Cancelling first stops any running transfer before its breakpoint data is removed.
        OkDownload.with().downloadDispatcher().cancel(task.getId());
        // Without the breakpoint entry, StatusUtil reports UNKNOWN again, so the row returns to
        // "not downloaded" and a new tap can restart the download.
        OkDownload.with().breakpointStore().remove(task.getId());

        // The path uses the same course id and file name as the task, so it targets the downloaded
        // file.
        File file = new File(DownloadUtil.getDownloadFilePath(courseVideo.getAdminCourserId(), DownloadUtil.getDownloadFileName(courseVideo.getId(), courseVideo.getVideoPath())));
        if (file.exists()) {
            file.delete();
        }
        courseVideoAdapter.notifyItemChanged(position);
        LitePal.delete(DownLoadVideo.class, downLoadRecord.getId());
    }

    // 任务监听器
    public DownloadListener2 downloadListener = new DownloadListener2() {
        // Refreshes the row of a task started here, so its state text reflects the running
        // download.
        @Override
        public void taskStart(@NonNull DownloadTask task) {
            if (taskPositions.containsKey(task.getUrl())) {
                courseVideoAdapter.notifyItemChanged(taskPositions.get(task.getUrl()));
            }
        }


        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
            // Only tasks with a recorded row are handled; the rest are ignored.
            if (taskPositions.containsKey(task.getUrl())) {
                courseVideoAdapter.notifyItemChanged(taskPositions.get(task.getUrl()));
                // The row refresh happens even when paused; only the toasts need the fragment to
                // be resumed.
                if (isResumed) {
                    if (EndCause.COMPLETED == cause) {
                        ToastUtils.show(activity, "已完成");
                    } else if (EndCause.CANCELED == cause) {
                        ToastUtils.show(activity, "已取消");
                    } else if (EndCause.FILE_BUSY == cause) {
                        ToastUtils.show(activity, "文件写入失败,请重试");
                    } else if (EndCause.PRE_ALLOCATE_FAILED == cause) {
                        ToastUtils.show(activity, "任务分配失败,请重试");
                    } else if (EndCause.SAME_TASK_BUSY == cause) {
                        ToastUtils.show(activity, "下载已存在");
                    } else if (EndCause.ERROR == cause) {
                        // ERROR appends the cause and the exception message, or nothing when
                        // realCause is null.
                        ToastUtils.show(activity, "下载失败:" + cause + ":" + ((realCause != null) ? realCause.getMessage() : ""));
                    }
                }
            }
        }
    };


    @Override
    public void loadData() {
    }

    @Override
    public void onDestroy() {
        // For each URL started here, the task is rebuilt from its row and looked up in the
        // dispatcher. The listener is detached from any task still found, so callbacks stop
        // reaching this destroyed fragment. Tasks already finished are not found and are skipped.
        for (String videoPath : taskPositions.keySet()) {
            CourseDetails.CourseChapter.CourseVideo item = courseVideoAdapter.getItem(taskPositions.get(videoPath)).t;
            DownloadTask preTask = DownloadUtil.createPreTask(item.getVideoPath(), DownloadUtil.getDownloadCourseDir(item.getAdminCourserId()), DownloadUtil.getDownloadFileName(item.getId(), item.getVideoPath()));
            DownloadTask sameTask = OkDownload.with().downloadDispatcher().findSameTask(preTask);
            if (sameTask != null) {
                MyUnifiedListenerManager.getListenerManager().detachListener(sameTask, downloadListener);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment paused so taskEnd stops showing toasts.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables taskEnd toasts while visible.
        isResumed = true;
    }
}
