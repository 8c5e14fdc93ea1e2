/*
 * Lists one course's downloaded videos for one owner, read from LitePal, and drives their
 * OkDownload tasks from a RecyclerView. Each row works out its state (done, resume, waiting,
 * running) from StatusUtil on a task rebuilt by DownloadUtil.createPreTask, so the list never
 * stores task objects. The shared listener finds a row by task URL through downloadTaskMap, which
 * convert fills in, and redraws only that row. Row taps play finished videos, the state button
 * starts, resumes or cancels a task, and a long press deletes the task, its file and its record
 * off the main thread. onDestroy detaches the listener again.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import app.dialog.DialogHelper;

import databinding.ActivityDownloadingBinding;

import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class DownloadingActivity extends BaseActivity<ActivityDownloadingBinding> {

    /**
     * Opens LocalVideoPlayerActivity; it must be registered in initView, before the activity
     * starts, and its callback reloads the watch position of the row whose index came back in
     * PARAM_ID2.
     */
    ActivityResultLauncher<Intent> launchPlayer;

    BaseQuickAdapter<DownLoadVideo, BaseViewHolder> mAdapter;
    /**
     * True after "start all" or "pause all" and false after any single-row action; while true,
     * taskEnd shows no error toast or dialog, so a batch does not raise one dialog per failed
     * task.
     */
    boolean isStartAllDownload=false;
    /**
     * Task URL mapped to the adapter position the row had when it was last bound; callbacks for
     * URLs not in it are ignored.
     */
    HashMap<String,Integer> downloadTaskMap = new HashMap<>();
    /**
     * Latest SpeedCalculator per URL, written by progress() and read by convert() to show the
     * speed of running rows.
     */
    HashMap<String,SpeedCalculator> downloadTaskSpeedMap = new HashMap<>();

    /**
     * One listener instance shared by every task, so it can be attached and later detached by
     * identity; each callback only redraws the row found through downloadTaskMap.
     */
    DownloadListener4WithSpeed mDownloadListener4WithSpeed = new DownloadListener4WithSpeed() {
        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
            if(downloadTaskMap.containsKey(task.getUrl()))mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            if(downloadTaskMap.containsKey(task.getUrl()))mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
            if(downloadTaskMap.containsKey(task.getUrl()))mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
        }

        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            if(downloadTaskMap.containsKey(task.getUrl()))mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
            // Stores this task's speed calculator before the redraw, so the convert call it
            // triggers can read the current speed.
            if(downloadTaskMap.containsKey(task.getUrl())){
                downloadTaskSpeedMap.remove(task.getUrl());
                downloadTaskSpeedMap.put(task.getUrl(),taskSpeed);
                mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
            }
        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
            if(downloadTaskMap.containsKey(task.getUrl()))mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
            // A completed task only needs the redraw; a canceled one is dropped from the list only
            // when its record no longer exists; any other end cause is reported unless a batch
            // action is running.
            if (downloadTaskMap.containsKey(task.getUrl())){
                mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
                if(EndCause.COMPLETED==cause)return;
                if(EndCause.CANCELED== cause){
                    if(LitePal.where("videoUrl=?", task.getUrl()).count(DownLoadVideo.class)==0){//实体类已删除,移除列表
                        // The cast to int calls List.remove(int index) rather than remove(Object);
                        // the full refresh that follows lets later rows take their new positions.
                        mAdapter.getData().remove((int) downloadTaskMap.get(task.getUrl()));
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    if(!isStartAllDownload){
                        ToastUtils.show(mContext,cause+":"+(realCause!=null?realCause.getMessage():""));
                        DialogHelper.showTipDialog(mContext, mAdapter.getItem(downloadTaskMap.get(task.getUrl())).getVideoName()+"下载失败:"+cause+":"+(realCause!=null?realCause.getMessage():""), null);
                    }
                }
            }
        }

        @Override
        public void taskStart(@NonNull DownloadTask task) {
            if (downloadTaskMap.containsKey(task.getUrl()))mAdapter.notifyItemChanged(downloadTaskMap.get(task.getUrl()));
        }
    };

    @Override
    public void initViewBinding() {
        vb = ActivityDownloadingBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        vb.titleBar.setTitle(getIntent().getStringExtra("PARAM_TITLE"));
        vb.titleBar.getBack().setOnClickListener(v -> onBackPressed());

        // convert runs on every bind and redraw, so it also refreshes this row's entry in
        // downloadTaskMap for the listener.
        mAdapter = new BaseQuickAdapter<DownLoadVideo, BaseViewHolder>(R.layout.item_activity_download_video) {
            @Override
            public void convert(BaseViewHolder helper, DownLoadVideo item) {
                downloadTaskMap.put(item.getVideoUrl(),helper.getAdapterPosition());
                DownloadTask task = DownloadUtil.createPreTask(item);
                StatusUtil.Status status = StatusUtil.getStatus(task);//状态
                String stateStr="";
                boolean isComplete = false;
                int colorId = android.R.color.holo_green_light;
                // A task with no record of its own (UNKNOWN) is treated as finished, the same as
                // COMPLETED.
                if(status== StatusUtil.Status.COMPLETED|| status== StatusUtil.Status.UNKNOWN){//完成/未知
                    stateStr="已完成";
                    isComplete=true;
                    helper.setText(R.id.tvProgress,"100%");
                }else if(status== StatusUtil.Status.IDLE){//错误
                    BreakpointInfo info = StatusUtil.getCurrentInfo(task);
                    if(info!=null&&info.getTotalLength()>0){
                        // Percent is offset/length cut down to two decimals, then times 100: 512
                        // of 1024 gives 0.50, so 50%; 999 of 1000 gives 0.99, so 99%, never a
                        // premature 100%.
                        BigDecimal progress = new BigDecimal(info.getTotalOffset())
                                .divide(new BigDecimal(info.getTotalLength()),2,BigDecimal.ROUND_DOWN)
                                .multiply(new BigDecimal(100));
                        helper.setText(R.id.tvProgress,progress.intValue()+"%");
                    }
                    stateStr="继续";
                    colorId=android.R.color.holo_blue_light;
                }else if(status== StatusUtil.Status.PENDING){//等待中
                    helper.setText(R.id.tvProgress,"等待中");
                    stateStr="取消";
                    colorId = android.R.color.holo_orange_light;
                }else if(status== StatusUtil.Status.RUNNING){//下载中
                    BreakpointInfo info = StatusUtil.getCurrentInfo(task);
                    if(info!=null&&info.getTotalLength()>0){
                        BigDecimal progress = new BigDecimal(info.getTotalOffset())
                                .divide(new BigDecimal(info.getTotalLength()),2,BigDecimal.ROUND_DOWN)
                                .multiply(new BigDecimal(100));
                        helper.setText(R.id.tvProgress,progress.intValue()+"%");
                    }
                    if(downloadTaskSpeedMap.containsKey(task.getUrl())){
                        helper.setText(R.id.tvSpeed,downloadTaskSpeedMap.get(task.getUrl()).speed());
                    }
                    stateStr="暂停";
                    colorId=android.R.color.holo_orange_light;
                }

                // The boolean in each setGone is whether the view is shown: speed only while
                // running, the state button and download percent only while unfinished, and watch
                // progress only when finished. Watch progress is position/duration at two decimals
                // with HALF_EVEN, e.g. 125/200 = 0.625 gives 0.62, shown as 62%; a zero position
                // shows the "not watched" text.
                helper.setText(R.id.tvText,item.getVideoName())
                        .addOnClickListener(R.id.tvState)
                        .setGone(R.id.tvSpeed,status== StatusUtil.Status.RUNNING)
                        .setGone(R.id.tvState,!isComplete)
                        .setGone(R.id.tvVideoProgress,isComplete)
                        .setGone(R.id.tvProgress,!isComplete)
                        .setText(R.id.tvVideoProgress,item.getPosition()>0?String.format("播放进度:%d%%",
                                new BigDecimal(item.getPosition()).divide(new BigDecimal(item.getDuration()),2,RoundingMode.HALF_EVEN).multiply(new BigDecimal(100)).intValue()
                                ):"未观看")
                        .setText(R.id.tvState,stateStr).setTextColor(R.id.tvState,getResources().getColor(colorId));

            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Status is worked out again at tap time, so a row drawn before its download finished
            // still opens the player once the file is done.
            StatusUtil.Status status = StatusUtil.getStatus(DownloadUtil.createPreTask(mAdapter.getItem(position)));
            if(status== StatusUtil.Status.COMPLETED||status== StatusUtil.Status.UNKNOWN){
                Intent intent = new Intent(mContext, LocalVideoPlayerActivity.class);
                intent.putExtra("PARAM_ID", mAdapter.getItem(position).getId());
                // The row index travels through the player and comes back in the result, so only
                // that row is reloaded.
                intent.putExtra("PARAM_ID2",position);
                launchPlayer.launch(intent);
            }else{
                showNetError("请等待下载完成后播放.");
            }

        });

        // The state button acts on live status: an idle (paused or failed) task is resumed with
        // the shared listener, a waiting or running one is canceled, which ends in taskEnd with
        // CANCELED and shows the row as resumable.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            isStartAllDownload=false;
            DownLoadVideo video = mAdapter.getItem(position);
            int id = view.getId();
            if(id==R.id.tvState){//下载\状态
                DownloadTask task = DownloadUtil.createPreTask(video);
                StatusUtil.Status status = StatusUtil.getStatus(task);
                if(status== StatusUtil.Status.COMPLETED|| status== StatusUtil.Status.UNKNOWN){
                    ToastUtils.show(mContext,"已下载");
                }else if(status== StatusUtil.Status.IDLE){
                    MyUnifiedListenerManager.getListenerManager().attachAndEnqueueIfNotRun(task,mDownloadListener4WithSpeed);
                    mAdapter.notifyItemChanged(position);
                }else if(status== StatusUtil.Status.PENDING|| status== StatusUtil.Status.RUNNING){
                    task.cancel();
                }else{
                    downloadFile(position);
                }
            }
        });

        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            isStartAllDownload=false;
            DialogHelper.showConfirmDialog(mContext, "确认删除任务?", v -> {
                showLoading();
                // Deletion runs on the io scheduler in a fixed order: the URL leaves
                // downloadTaskMap first, so the CANCELED taskEnd from the cancel below finds no
                // row and does not remove one too; then the listener is detached, the task is
                // canceled, its breakpoint entry dropped, the file deleted and the record removed.
                Observable<Boolean> observable=Observable.just(mAdapter.getItem(position))
                        .map(item->{
                            DownloadTask task = DownloadUtil.createPreTask(item);
                            downloadTaskMap.remove(task.getUrl());
                            MyUnifiedListenerManager.getListenerManager().detachListener(task.getId());
                            OkDownload.with().downloadDispatcher().cancel(task.getId());//取消与删除文件,缓存文件
                            OkDownload.with().breakpointStore().remove(task.getId());
                            File file = new File(DownloadUtil.getDownloadFilePath(item.getCourseId(), DownloadUtil.getDownloadFileName(item.getVideoId(), item.getVideoUrl())));
                            if(file.exists()){
                                file.delete();
                            }
                            LitePal.delete(DownLoadVideo.class,item.getId());
                            return true;

                        })
                        ;
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(deleted -> {
                            dismissLoading();
                            if (deleted) {
                                // The row is removed here, on the main thread, by the position
                                // captured at long press.
                                mAdapter.remove(position);
                            } else {
                                showNetError("删除失败");
                            }
                        }, err -> {
                            dismissLoading();
                            showNetError("删除失败");
                        });

            });
            return true;
        });
        // Pull-to-refresh is turned off because the list is loaded once in initData.
        vb.refreshLayout.setEnabled(false);
        vb.recyclerView.setPadding(0,0,0,0);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(vb.recyclerView);
        mAdapter.setEmptyView(R.layout.empty_nodata);
        vb.recyclerView.setAdapter(mAdapter);


        launchPlayer=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // The player returns the row index; position and duration are read back from the
            // record so the watch-progress text shows what the player saved.
            if (result.getResultCode() == RESULT_OK && result.getData().hasExtra("PARAM_ID2")) {
                int position = result.getData().getIntExtra("PARAM_ID2", -1);
                if(position>-1){
                    DownLoadVideo saved =LitePal.find(DownLoadVideo.class, mAdapter.getItem(position).getId());
                    mAdapter.getItem(position).setPosition(saved.getPosition());
                    mAdapter.getItem(position).setDuration(saved.getDuration());
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void initData() {
        showLoading();
        // The query and listener attachment run on the io scheduler; setNewData runs on the main
        // thread, after which convert fills downloadTaskMap as rows are bound.
        Observable<List<DownLoadVideo>> observable = Observable.create(emitter -> {
            // PARAM_ID2 filters on owner and PARAM_ID on courseId; ordering by id ascending keeps
            // rows in the order the records were stored.
            List<DownLoadVideo> videos = LitePal.where("owner=? and courseId=?",getIntent().getStringExtra("PARAM_ID2"),getIntent().getStringExtra("PARAM_ID"))
                    .order("id asc").find(DownLoadVideo.class);
            for (int i = 0; i < videos.size(); i++) {//为未完成的下载挂上监听
                if(!videos.get(i).isFinish){
                    DownloadTask task = DownloadUtil.createPreTask(videos.get(i));
                    // attachListener only adds the listener to a task; it does not enqueue it, so
                    // unfinished downloads are left as they are until the user acts.
                    MyUnifiedListenerManager.getListenerManager().attachListener(task,mDownloadListener4WithSpeed);
                }
            }
            emitter.onNext(videos);
        });

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listData -> {
                    mAdapter.setNewData(listData);
                    dismissLoading();
                });

    }

    @Override
    public void initClick() {
        vb.tvStartAll.setOnClickListener(v -> {//继续所有暂停的任务
            isStartAllDownload=true;
            for (DownLoadVideo video : mAdapter.getData()) {
                DownloadTask task = DownloadUtil.createPreTask(video);
                // Only IDLE tasks are enqueued; COMPLETED and UNKNOWN are treated as finished, and
                // tasks already waiting or running are left alone.
                if(StatusUtil.getStatus(task)== StatusUtil.Status.IDLE){
                    MyUnifiedListenerManager.getListenerManager().attachAndEnqueueIfNotRun(task,mDownloadListener4WithSpeed);
                }
            }
            // A full refresh redraws every row, because each enqueued task changes its row to
            // waiting.
            mAdapter.notifyDataSetChanged();
        });
        vb.tvPauseAll.setOnClickListener(v -> {//暂停所有等待中与下载中的任务
            isStartAllDownload=true;
            // Canceling each waiting or running task is how pausing works; the breakpoint stays,
            // so those rows show as resumable once taskEnd reports CANCELED.
            for (DownLoadVideo video : mAdapter.getData()) {
                DownloadTask task = DownloadUtil.createPreTask(video);
                StatusUtil.Status status = StatusUtil.getStatus(task);
                if(status== StatusUtil.Status.PENDING|| status== StatusUtil.Status.RUNNING){
                    task.cancel();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results for the older startActivityForResult route in the same way as the
        // launchPlayer callback.
        if (resultCode == RESULT_OK && data.hasExtra("PARAM_ID2")) {
            int position = data.getIntExtra("PARAM_ID2", -1);
            if(position>-1){
                DownLoadVideo saved =LitePal.find(DownLoadVideo.class, mAdapter.getItem(position).getId());
                mAdapter.getItem(position).setPosition(saved.getPosition());
                mAdapter.getItem(position).setDuration(saved.getDuration());
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onDestroy() {
        for (String url : downloadTaskMap.keySet()) {
            // Each URL is turned back into a task through the row at its recorded position;
            // findSameTask returns the dispatcher's live task, and only that one has the listener
            // detached.
            DownloadTask task = DownloadUtil.createPreTask(mAdapter.getItem(downloadTaskMap.get(url)));
            DownloadTask sameTask = OkDownload.with().downloadDispatcher().findSameTask(task);
            if (sameTask!=null)MyUnifiedListenerManager.getListenerManager().detachListener(sameTask,mDownloadListener4WithSpeed);
        }
        // Idle tasks and rows never bound keep the listener initData attached: drop it from all.
        MyUnifiedListenerManager.getListenerManager().detachListener(mDownloadListener4WithSpeed);
        super.onDestroy();
    }

    /**
     * Starts a download for one row once storage write permission is granted; it asks for the
     * permission first when needed.
     */
    private void downloadFile(final int position){
        DownLoadVideo video = mAdapter.getItem(position);
        if(XXPermissions.isGrantedPermission(mContext,"android.permission.WRITE_EXTERNAL_STORAGE")){
            DownloadTask task = DownloadUtil.createPreTask(video);
            //不存在任务
            if(StatusUtil.getStatus(task) == StatusUtil.Status.UNKNOWN){
                DownloadTask newTask = DownloadUtil.createTask(video);
                MyUnifiedListenerManager.getListenerManager().attachAndEnqueueIfNotRun(newTask,mDownloadListener4WithSpeed);
            }else{
                MyUnifiedListenerManager.getListenerManager().enqueueTaskWithUnifiedListener(task,mDownloadListener4WithSpeed);
            }
            mAdapter.notifyItemChanged(position);
        }else{
            XXPermissions.with(mContext)
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The task is created and enqueued only when every requested
                            // permission was granted; the row is redrawn either way.
                            if(all){
                                DownloadTask task = DownloadUtil.createTask(video);
                                MyUnifiedListenerManager.getListenerManager().attachAndEnqueueIfNotRun(task,mDownloadListener4WithSpeed);
                            }else{
                                showNetError("未授权,下载失败.");
                            }
                            mAdapter.notifyItemChanged(position);
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // When requests are blocked for good, the confirm button opens this
                            // app's system settings page, where storage can be granted by hand.
                            if(never){//永久禁止申请权限
                                DialogHelper.showConfirmDialog(mContext, "请在权限中的存储权限允许后下载", "设置", "取消", v -> {
                                    Intent intent=new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                            .setData(Uri.fromParts("package",mContext.getApplicationContext().getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                });

                            }else{
                                showNetError("未授权,下载失败.");
                            }
                        }
                    });
        }
    }
}
