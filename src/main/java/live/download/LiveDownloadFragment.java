/*
 * Lists a live course's chapters and replay videos as a sectioned list and starts or deletes
 * okdownload downloads of the replays. onAttach copies liveDetails from the host activity, and
 * initView flattens it into header and video rows. A tap checks purchase, replay URL and storage
 * permission, then enqueues a task with the shared listener and saves course and video records
 * with LitePal. urlPositions maps each replay URL this screen enqueued to its row, so listener
 * callbacks refresh that row and onDestroy can detach the listener. A long press removes the task,
 * its resume data, its file and its record.
 */
package live.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadCourse;
import com.garrotec.lyjy.ui.common.activity.download.DownLoadVideo;
import com.garrotec.lyjy.ui.common.activity.download.DownloadUtil;
import com.garrotec.lyjy.ui.common.activity.download.DownloadingActivity;
import com.garrotec.lyjy.ui.common.activity.download.MyUnifiedListenerManager;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.MySection;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import app.annotation.BaseFragment;
import app.databinding.LiveDownloadBinding;
import app.dialog.DialogHelper;
import app.util.ToastUtils;
import app.util.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

/**
 * Needs liveDetails set by onAttach before initView runs, since initView reads it without a null
 * check.
 */
public class LiveDownloadFragment extends BaseFragment<LiveDownloadBinding> {
    /**
     * Rows are MySection items: chapter headers carrying a name, or video rows carrying a
     * LiveVideos in t.
     */
    public BaseSectionQuickAdapter<MySection<LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos>, BaseViewHolder> adapter;
    public LiveDetailsBean liveDetails;
    /**
     * True only between onResume and onPause; taskEnd shows its toasts only while this is true.
     */
    public boolean resumed = false;
    /**
     * Filled only when this screen enqueues a task, so the listener ignores tasks started
     * elsewhere; a second tap on the same URL overwrites its position.
     */
    public HashMap<String, Integer> urlPositions = new HashMap<>();
    /**
     * A single listener instance is attached to every task, so onDestroy can detach exactly this
     * object from each one.
     */
    public DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void taskStart(@NonNull DownloadTask task) {
            // Refreshing the row makes convert re-read the task status and update the state label.
            if (urlPositions.containsKey(task.getUrl())) {
                adapter.notifyItemChanged(urlPositions.get(task.getUrl()));
            }
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
            if (urlPositions.containsKey(task.getUrl())) {
                adapter.notifyItemChanged(urlPositions.get(task.getUrl()));

                if (resumed) {
                    if (EndCause.COMPLETED == cause) {
                        ToastUtils.show(activity,"已完成");
                    } else if (EndCause.CANCELED == cause) {
                        ToastUtils.show(activity,"已取消");
                    } else if (EndCause.FILE_BUSY == cause) {
                        ToastUtils.show(activity,"文件写入失败,请重试");
                    } else if (EndCause.PRE_ALLOCATE_FAILED == cause) {
                        ToastUtils.show(activity,"任务分配失败,请重试");
                    } else if (EndCause.SAME_TASK_BUSY == cause) {
                        ToastUtils.show(activity,"下载已存在");
                    } else if (EndCause.ERROR == cause) {
                        // ERROR toasts the cause and the exception message, or nothing after the
                        // colon when realCause is null.
                        ToastUtils.show(activity,"下载失败:" + cause + ":" + (realCause != null ? realCause.getMessage() : ""));
                    }
                }
            }
        }
    };

    @Override
    public void initParams() {

    }

    @Override
    public void initBinding() {
        binding = LiveDownloadBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // Pull-to-refresh is turned off because the list is built once from liveDetails and never
        // reloaded.
        binding.refreshLayout.setEnabled(false);
        List<MySection<LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos>> data
                = new ArrayList<>();
        // Each chapter adds one header row and then its videos; two chapters with 3 and 1 videos
        // give 6 rows: header, 3 videos, header, 1 video.
        for(int j=0;j<liveDetails.getAdminLiveDetailOutPutDto().getLiveChapters().size();j++){
            LiveDetailsBean.LiveDetail.LiveChapters chapter=liveDetails.getAdminLiveDetailOutPutDto().getLiveChapters().get(j);
            data.add(new MySection<>(true, chapter.getName()));
            for(int i=0;i<chapter.getLiveVideos().size();i++){
                LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos video=chapter.getLiveVideos().get(i);
                // The chapter name, live name and live id are copied onto each video because the
                // click, delete and destroy paths read them from the video alone.
                video.setLiveChapterName(chapter.getName());
                video.setLiveName(liveDetails.getOrganizationBaseResourceOutPutDto().getName());
                video.setLiveId(liveDetails.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId());
                data.add(new MySection<>(video));
            }
        }
        adapter = new BaseSectionQuickAdapter<MySection<LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos>, BaseViewHolder>(R.layout.item_download_video, R.layout.item_left_grey_text, data) {
            @Override
            public void convert(final BaseViewHolder helper, MySection<LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos> item) {
                helper.setText(R.id.tvText, item.t.getTitle());
                // The status is checked against a task built from the same URL, per-live directory
                // and file name as the click path, so UNKNOWN shows grey 未下载 and any other status
                // shows blue 已添加.
                StatusUtil.Status status = StatusUtil.getStatus(DownloadUtil.createPreTask(item.t.getReplayUrl(), DownloadUtil.getDownloadCourseDir(item.t.getLiveId()),
                        DownloadUtil.getDownloadFileName(item.t.getId(), item.t.getReplayUrl())));
                helper.setText(R.id.tvState, status!= StatusUtil.Status.UNKNOWN ? "已添加":"未下载");
                helper.setTextColor(R.id.tvState, Color.parseColor(status != StatusUtil.Status.UNKNOWN?"#0071E4":"#666666"));
            }

            @Override
            public void convertHead(BaseViewHolder helper, MySection<LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos> item) {
                helper.setText(R.id.tvText, item.header);

            }
        };
        adapter.setNewData(data);
        adapter.setOnItemClickListener(this::onDownloadItemClick);
        adapter.setOnItemLongClickListener(this::onDownloadItemLongClick);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is bound to the RecyclerView first so the empty layout set next has a parent
        // to inflate into.
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setEmptyView(R.layout.empty_nodata);
        binding.recyclerView.setAdapter(adapter);

    }

    private void onDownloadItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // A row with no video object stops here, before any purchase or URL error is shown.
        LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos video = adapter.getItem(position).t;
        if (video == null) {
            return;
        }
        // Checks run in order: purchase, a non-empty replay URL, then an http prefix; the first
        // failure shows its message and stops.
        if(!liveDetails.isBuy()){
            showRequestError("请购买后下载.");
            return;
        }
        if (TextUtils.isEmpty(video.getReplayUrl())) {
            showRequestError("请等待回放上传后下载.");
            return;
        }
        if (!video.getReplayUrl().startsWith("http")) {
            showRequestError("下载地址错误.");
            return;
        }

        if(((MySection) baseQuickAdapter.getItem(position)).isHeader){
            return;
        }

        // Without storage permission this tap only asks for it; nothing is downloaded, and the
        // user must tap again, as the granted toast says.
        if (!XXPermissions.isGrantedPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {


            XXPermissions.with(activity)
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                ToastUtils.show(activity,"已授权,请再次点击下载.");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial a dialog offers this app's system settings page, where the
                            // permission can be enabled by hand.
                            String permissionName = "“存储”或“媒体与文件”";
                            String permissionDescribe = "请在权限设置中，允许" + permissionName + "权限";
                            DialogHelper.showConfirmDialog(activity, permissionDescribe, "设置", "取消", v -> {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                        .setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
                                // NEW_TASK is added because the settings screen opens outside this
                                // app's task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            });
                        }
                    });

            return;
        }
        // The URL, directory and file name match those used by convert, so the row label reflects
        // this same task.
        DownloadTask task = DownloadUtil.createTask(video.getReplayUrl(), DownloadUtil.getDownloadCourseDir(video.getLiveId()),
                DownloadUtil.getDownloadFileName(video.getId(), video.getReplayUrl()));
        StatusUtil.Status status = StatusUtil.getStatus(task);
        // UNKNOWN means okdownload has no record of this file, so a new download starts; any other
        // status opens DownloadingActivity for this live instead.
        if (status == StatusUtil.Status.UNKNOWN) {
            MyUnifiedListenerManager.getListenerManager().attachAndEnqueueIfNotRun(task, downloadListener);
            // Recording the position lets taskStart and taskEnd refresh this row.
            urlPositions.put(video.getReplayUrl(), position);

            // A single course record is kept per live id and user; the first download creates it
            // with type 2.
            DownLoadCourse course = LitePal.where("courseId=? and owner = ?",video.getLiveId(),UserSession.getUserId()).findFirst(DownLoadCourse.class);
             if (course==null){
                 course=new DownLoadCourse();
                 course.setType(2);
                 course.setCourseId(video.getLiveId());
                 course.setCourseName(video.getLiveName());
                 course.setOwner(UserSession.getUserId());
                 course.save();
             }
            //保存下载的任务记录
            DownLoadVideo downLoadVideo = new DownLoadVideo();
            downLoadVideo.setCourseId(course.getCourseId());
            downLoadVideo.setCourseName(course.getCourseName());
            // For a course created just above the cover was never set, so it is copied as whatever
            // the new record holds.
            downLoadVideo.setVideoCover(course.getCourseCover());
            downLoadVideo.setOwner(course.getOwner());
            downLoadVideo.setChapterId(video.getLiveChapterId());
            downLoadVideo.setChapterName(video.getLiveChapterName());
            downLoadVideo.setVideoId(video.getId());
            downLoadVideo.setVideoName(video.getTitle());
            downLoadVideo.setVideoUrl(video.getReplayUrl());
            downLoadVideo.setDownVideoLoadId(task.getId());
            downLoadVideo.setType(course.getType());
            downLoadVideo.save();
        } else {
            startActivity(new Intent(activity,DownloadingActivity.class).putExtra("PARAM_TITLE", video.getLiveName())
                    .putExtra("PARAM_ID", video.getLiveId()).putExtra("PARAM_ID2",UserSession.getUserId()));
        }
        // Refreshes the tapped row so its label re-reads the status right away.
        adapter.notifyItemChanged(position);
    }

    private void deleteDownload(final int position, View v) {

        final LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos video = adapter.getItem(position).t;

        // With no saved record for this URL and user, the long press does nothing.
        DownLoadVideo downLoadVideo=LitePal.where("videoUrl=? and owner=?",video.getReplayUrl(),UserSession.getUserId()).findFirst(DownLoadVideo.class);
        // nothing was ever downloaded for this item
        if (downLoadVideo == null) {
            return;
        }
        // The task is rebuilt from the saved record, and its URL is unmapped first so later
        // callbacks for it no longer touch this adapter.
        DownloadTask task=DownloadUtil.createTask(downLoadVideo);
        urlPositions.remove(task.getUrl());
        // The running or queued task is cancelled and its resume data removed before the file is
        // deleted, so the row re-reads its status after all three are gone.
        OkDownload.with().downloadDispatcher().cancel(task.getId());
        OkDownload.with().breakpointStore().remove(task.getId());
        // The path comes from the same live id and file name as the download, so it points at the
        // file that task wrote.
        File file = new File(DownloadUtil.getDownloadFilePath(video.getLiveId(), DownloadUtil.getDownloadFileName(video.getId(), video.getReplayUrl())));
        if (file.exists()) {
            file.delete();
        }
        adapter.notifyItemChanged(position);
        // The record is deleted last, after the task and file are gone.
        LitePal.delete(DownLoadVideo.class,downLoadVideo.getId());
    }

    private boolean onDownloadItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Header rows return false so the long press is not consumed for them.
        if (!((MySection) adapter.getItem(position)).isHeader) {
            DialogHelper.showConfirmDialog(activity, "确认删除任务?", v -> deleteDownload(position, v));
            // Consumed, so the row's click does not follow on release.
            return true;
        }
        return false;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires this fragment to be hosted by LiveDetailsActivity; its liveDetails is
        // copied when the fragment attaches.
        liveDetails = ((LiveDetailsActivity) getActivity()).liveDetails;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {

        // Each URL this screen enqueued is turned back into its row to find the live task and
        // detach the shared listener, so callbacks stop reaching this fragment's adapter; the
        // downloads themselves are not cancelled.
        Iterator<String> iter = urlPositions.keySet().iterator();
        while (iter.hasNext()) {
            String url = iter.next();
            // Uses the row position saved at tap time, which relies on the list never being
            // rebuilt or reordered.
            int position = urlPositions.get(url);
            LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos video = adapter.getItem(position).t;

            DownloadTask task = DownloadUtil.createPreTask(video.getReplayUrl(), DownloadUtil.getDownloadCourseDir(video.getLiveId()), DownloadUtil.getDownloadFileName(video.getId(), video.getReplayUrl()));
            // A task is found only while the dispatcher still holds one matching this URL and
            // file; finished tasks are skipped.
            DownloadTask sameTask = OkDownload.with().downloadDispatcher().findSameTask(task);
            if (sameTask != null) {
                MyUnifiedListenerManager.getListenerManager().detachListener(sameTask, downloadListener);
            }
        }
        super.onDestroy();
    }
}
