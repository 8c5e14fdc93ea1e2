/*
 * Plays one course's videos in either a generic video view or a CC view, and reports study time
 * and progress for the current video. initView reads the intent extras and any saved play record,
 * then wires the state listeners of both players; initData fetches the course, finds the requested
 * video, builds the tab pager and starts a one-minute progress timer. When an ENTER_VIDEO_RECORD
 * event names a new video, reportVideoStart sends its ids to the presenter, and the showThirdVideo
 * callback passes the answer to switchVideo, which shows one view, hides the other and starts
 * playback. Pauses, completions and timer ticks call recordWatchTime, which measures elapsed time
 * from playStartTime; showResult moves playStartTime forward after each timer report. Position
 * callbacks from the controller enforce the free-preview limit, and onDestroy saves progress to
 * preferences and posts a study-record event.
 */
package com.garrotec.lyjy.ui.common.activity.video;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.bokecc.vod.CcVodView;
import com.bumptech.glide.Glide;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.videocontroller.component.VodControlView;
import com.videoplayer.player.BaseVideoView;
import com.videoplayer.player.VideoView;

import app.adapter.pager.CoursePagerAdapter;

import app.event.EventMessage;
import app.event.EventType;

import app.annotation.BindField;

import app.api.CourseApi;

import app.databinding.ActivityVideoPlayBinding;

import app.http.ResultObserver;

import app.brivevio.detail.CatalogFragment;
import app.brivevio.detail.DetailHtmlFragment;
import app.brivevio.detail.DetailsFragment;
import app.brivevio.detail.VideoCatalogFragment;

import app.presenter.CoursePlayPresenter;

import app.ui.view.CourseView;

import app.util.LogUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoPlayActivity extends BaseActivity<ActivityVideoPlayBinding> implements CourseView, VodControlView.CurrentDurationCallback,
        VideoView.SeekToCallback {

    /**
     * Video id of the record stored under the "savePlayRecord" key, set in initView; it stays
     * empty when no record is stored.
     */
    public String savedVideoId = "";
    /**
     * Null until initData gets a successful response. Tab building, reporting, event handling and
     * the free-preview check all read it without a null check.
     */
    public CourseDetailsBean courseDetails;
    public PagerAdapter pagerAdapter;
    /**
     * Handle for the one-minute progress timer. It is disposed before initData creates a new timer
     * and again in onDestroy.
     */
    public Disposable timerDisposable;
    /**
     * Taken from the "AdminBaseResourceId" extra. It is used to fetch the course and is sent as
     * "cid" in each start report.
     */
    public String baseResourceId = "";
    /**
     * Sent as "rid". reportVideoStart replaces an empty value with a fixed id and keeps that id in
     * the field.
     */
    public String mgId = "";
    /**
     * Starts as the "G_ID" extra, but reportVideoStart overwrites it with the current video's path
     * before sending it as "gid".
     */
    public String gId = "";
    /**
     * After initView this is never null, so the equals call in initData is safe to make on it.
     */
    public String requestedVideoId = "";//v_id的值
    // 视频对象
    public VideoBean currentVideo;
    public VideoBean savedPlayRecord;
    /**
     * Read from the course response. It is passed to every study-time update and stored in the
     * saved play record.
     */
    public String adminBaseResourceId;
    // 视频时长
    public int videoDurationSeconds = 0;
    // 视频总数
    public int videoCount = 0;
    // 开始播放记录
    public long playStartTime = 0;
    // 上次上报时间
    public long lastTickTime = 0;
    // CC视频是否播放中
    public boolean ccPlaying = false;

    /**
     * Receives loadThirdVideo and updateStudyTime calls. This activity's showThirdVideo and
     * showResult are the CourseView callbacks that act on their answers.
     */
    @BindField
    public CoursePlayPresenter presenter;

    public String getRequestedVideoId() {
        return requestedVideoId;
    }

    @Override
    public void initViewBinding() {
        vb = ActivityVideoPlayBinding.inflate(LayoutInflater.from(this));
    }

    /**
     * 初始化播放视频
     */
    public void switchVideo(ThirdVideo thirdVideo) {
        // Channel 1 selects the CC view; any other channel plays the URL in the generic view. If
        // the same video is already loaded (matching vid, user id and key, or matching URL), the
        // method returns early so playback does not restart.
        if (thirdVideo.getVideoChannel() == 1) { // CC视频
            // 检测是不是相同的视频
            if (thirdVideo.getCcVideo().getVid().equals(vb.ccVodView.videoId)
                    && thirdVideo.getCcVideo().getUserId().equals(vb.ccVodView.userId)
                    && thirdVideo.getCcVideo().getApI_Key().equals(vb.ccVodView.apiKey)) {
                return;
            }
            // Visibility matters beyond layout: recordWatchTime, savePlayRecord and
            // isPlayerPlaying decide which player's position or state to read by which view is
            // visible.
            vb.videoView.setVisibility(View.GONE);
            vb.ccVodView.setVisibility(View.VISIBLE);
            vb.videoView.setUrl("");
            vb.ccVodView.setVideoInfo(thirdVideo.getCcVideo().getVid(), thirdVideo.getCcVideo().getUserId(), thirdVideo.getCcVideo().getApI_Key());
            // Playback starts in a posted task, after the new video info has been set.
            ThreadUtils.post(mContext, () -> startCcPlayback(thirdVideo));
        } else { // 其他视频
            // 检测是不是相同的视频
            if (thirdVideo.getUrl().equals(vb.videoView.getUrl())) {
                return;
            }
            vb.videoView.setVisibility(View.VISIBLE);
            vb.ccVodView.setVisibility(View.GONE);
            vb.ccVodView.setVideoInfo("", "", "");
            // The previous stream is paused and released before the new URL is assigned.
            vb.videoView.pause();
            vb.videoView.release();
            vb.videoView.setUrl(thirdVideo.getUrl());
            ThreadUtils.post(mContext, () -> startVodPlayback(thirdVideo));
        }
    }

    /**
     * The catalog tab is always present. The details tab is added only when the detail text is
     * non-empty, and the handout tab only when the chapter list is non-null and non-empty.
     * courseDetails must already be loaded.
     */
    public final List<FragmentInfo> buildTabFragments() {
        List<FragmentInfo> tabs = new ArrayList<>();
        tabs.add(new FragmentInfo("目录", CatalogFragment.class));
        if (!TextUtils.isEmpty(courseDetails.getOrganizationBaseResourceOutPutDto().getDetail())) {
            tabs.add(new FragmentInfo("详情", DetailHtmlFragment.class));
        }
        if ((courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter() != null) && (courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size() > 0)) {
            tabs.add(new FragmentInfo("讲义", DetailsFragment.class));
        }
        return tabs;
    }

    public final void setupViewPager() {
        pagerAdapter = new CoursePagerAdapter<>(getSupportFragmentManager(), buildTabFragments(), courseDetails);
        // The offscreen limit equals the tab count, so every tab's fragment stays alive when the
        // user switches tabs; for example, three tabs give a limit of 3.
        vb.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        vb.viewPager.setAdapter(pagerAdapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }

    // 初始化播放器
    private void startCcPlayback(ThirdVideo thirdVideo) {
        // Progress is multiplied by 1000 to give the start position, and playback resumes one unit
        // before it. For example, progress 30 gives 29000, while 0 or 1 starts from the beginning.
        if (thirdVideo.getProgress() > 1) {
            vb.ccVodView.setLastPlayPosition((thirdVideo.getProgress() - 1) * 1000);
        }
        vb.ccVodView.play();
    }

    private void startVodPlayback(ThirdVideo thirdVideo) {
        if (thirdVideo.getProgress() > 1) {
            vb.videoView.setStartPosition((thirdVideo.getProgress() - 1) * 1000);
        }
        vb.videoView.start();
    }

    // 播放上报记录
    public final void reportVideoStart() {
        // Requires both currentVideo and courseDetails to be set. The request results reach this
        // activity through showThirdVideo.
        vb.videoView.setTitle(currentVideo.getVideoTitle());
        HashMap<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(mgId)) {
            // The placeholder is written back to the field, so later reports send the same value.
            mgId = "00000000-0000-0000-0000-000000000000";
        }
        gId = currentVideo.getVideoPath();
        params.put("rid", mgId);
        params.put("gid", gId);
        params.put("cid", baseResourceId);
        params.put("cName", courseDetails.getOrganizationBaseResourceOutPutDto().getName());//课程名称
        params.put("chapterId", currentVideo.getChapterId());
        params.put("chapterName", currentVideo.getChapterName());
        params.put("vId", currentVideo.getVideoId());
        params.put("vName", currentVideo.getVideoTitle());
        params.put("vCount", videoCount);
        presenter.loadThirdVideo(params);
    }

    /**
     * 记录浏览记录
     */
    public void recordWatchTime(boolean isLoop) {
        // A playStartTime of 0 means neither player has reported playing yet, so nothing is sent.
        if (playStartTime > 0) {
            // 记录时长
            long recordTime = (Calendar.getInstance().getTimeInMillis() - playStartTime) / 1000L;
            // 当前进度
            long progressValue = (vb.videoView.getVisibility() == View.VISIBLE ? vb.videoView.getCurrentPosition() : vb.ccVodView.currentPosition) / 1000L;
            // For timer ticks, the tick time is kept so that showResult can move playStartTime to
            // it. Each tick then reports only the time since the previous tick; for example, start
            // at T and a tick at T+60s reports 60, then the next tick counts from T+60s.
            if (isLoop) {
                lastTickTime = Calendar.getInstance().getTimeInMillis();
            }
            // A progress of 0 or less is replaced by the full duration in seconds before the study
            // time is sent.
            presenter.updateStudyTime(isLoop, adminBaseResourceId, currentVideo.getVideoId(), progressValue <= 0L ? videoDurationSeconds :
                    progressValue, videoDurationSeconds, recordTime);
        }
    }

    @Override
    public void handleEventMsg(EventMessage message) {
        super.handleEventMsg(message);
        // Before switching videos, the player is paused and the leaving video's position is
        // written into its course record. currentVideo is then replaced by the event's video and a
        // start report is sent for it.
        if (message.type == EventType.ENTER_VIDEO_RECORD) {
            vb.videoView.pause();
            LogUtils.logInfo("当前进度>>" + vb.videoView.getCurrentPosition() + "视频总时长：" + vb.videoView.getDuration());
            if (currentVideo != null) {
                // Assumes courseDetails and its chapter list are loaded. A record is created on
                // the matching course video if none exists.
                for (int i = 0; i < courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size(); i++) {
                    for (int j = 0; j < courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i).getAdminCourseVideo().size(); j++) {
                        CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo courseVideo = courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i).getAdminCourseVideo().get(j);
                        // Only the video being left takes the position; a new record stays with it.
                        if (!courseVideo.getId().equals(currentVideo.getVideoId())) continue;
                        CommonVideoRecord commonVideoRecord;
                        if (courseVideo.getVideoRecord() != null) {
                            commonVideoRecord = courseVideo.getVideoRecord();
                        } else {
                            commonVideoRecord = new CommonVideoRecord();
                            courseVideo.setVideoRecord(commonVideoRecord);
                        }
                        // The generic view's position is stored in whole seconds; for example,
                        // 95400 ms becomes 95.
                        commonVideoRecord.setProgressTime((int) (vb.videoView.getCurrentPosition() / 1000));
                    }
                }
            }
            currentVideo = (VideoBean) message.data;
            reportVideoStart();
        } else if (message.type == EventType.PAY_SUCCESS) {
            // After a payment the course is fetched again, which rebuilds the tabs and restarts
            // the timer.
            initData();
        }
    }

    /**
     * 设置遮挡层显示隐藏
     */
    private void setOverlayVisible(boolean show) {
        // Shows or hides the title bar, driven by the CC view's player-state listener. Passing
        // true hides it and passing false shows it again.
        if (show) {
            vb.titleBar.setVisibility(View.GONE);
        } else {
            vb.titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.setTranslucent(this, true);
        StatusBarUtils.setStatusBarColor(this, getColorRes(R.color.color_FFFFFF));
        // Reads the object saved by savePlayRecord under the same key.
        savedPlayRecord = (VideoBean) SpUtils.getObject("savePlayRecord");
        if (savedPlayRecord != null) {
            savedVideoId = savedPlayRecord.getVideoId();
        }
        baseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
        mgId = getIntent().getStringExtra("MG_ID");
        gId = getIntent().getStringExtra("G_ID");
        requestedVideoId = getIntent().getStringExtra("V_ID");
        // Normalises an empty or null extra to "" so the later comparison with course video ids
        // never runs on null.
        if (TextUtils.isEmpty(requestedVideoId)) {
            requestedVideoId = "";
        }
        LogUtils.logInfo("mgId>>" + mgId);
        LogUtils.logInfo("gId>>" + gId);
        vb.videoView.init(mContext);
        String appLogo = SpUtils.getString("AppLogo");
        // The logo and the callback are both set through static members of VodControlView.
        Glide.with(mContext).load(appLogo).into(VodControlView.getIv_logo());
        // Registers this activity for position updates from the controller; each update runs the
        // free-preview check.
        VodControlView.setCurrentDurationCallback(this);
        vb.videoView.setSeekToCallback(this);
        vb.videoView.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Each transition to playing captures the duration in seconds and resets
                // playStartTime. Time spent paused is therefore not counted.
                if (playState == BaseVideoView.STATE_PLAYING) { // 播放中
                    LogUtils.logInfo("开始播放1");
                    videoDurationSeconds = (int) (vb.videoView.getDuration() / 1000L);
                    playStartTime = Calendar.getInstance().getTimeInMillis();
                } else if (playState == BaseVideoView.STATE_PAUSED) { // 暂停
                    LogUtils.logInfo("暂停播放1");
                    // 记录浏览时间
                    recordWatchTime(false);
                } else if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) { // 播放完成
                    LogUtils.logInfo("完成播放1");
                    // 记录浏览时间
                    recordWatchTime(false);
                    // Completion first records the elapsed time, then asks for the next video
                    // through an event.
                    App.postEvent(new EventMessage(EventType.PLAY_NEXT));
                }
            }
        });
        vb.ccVodView.setOnPlayStateListener(new CcVodView.OnPlayStateListener() {
            @Override
            public void onPlaying() {
                LogUtils.logInfo("开始播放2");
                // This flag, together with the CC view being visible, decides whether a timer tick
                // reports progress.
                ccPlaying = true;
                videoDurationSeconds = (int) (vb.ccVodView.videoDuration / 1000L);
                playStartTime = Calendar.getInstance().getTimeInMillis();
            }

            @Override
            public void onPause() {
                LogUtils.logInfo("暂停播放2");
                ccPlaying = false;
                recordWatchTime(false);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCompete() {
                LogUtils.logInfo("完成播放2");
                ccPlaying = false;
                // 记录浏览时间
                recordWatchTime(false);
                App.postEvent(new EventMessage(EventType.PLAY_NEXT));
            }
        });
        // The CC view's player state toggles the title bar through setOverlayVisible.
        vb.ccVodView.setOnPlayerStateListener(this::setOverlayVisible);
    }

    @Override
    public void initData() {
        CourseApi.getInstance().getCourse(this, baseResourceId).subscribe(new ResultObserver<HttpResult<CourseDetailsBean>>(disposables) {

            @Override
            public void showError(int errCode, String errMsg) {
                showNetError(errMsg);
            }

            @Override
            public void onSuccess(HttpResult<CourseDetailsBean> response) {
                // A successful response replaces courseDetails even when the body is null.
                courseDetails = response.result;
                // A null body or chapter list returns before videoCount is reset and before the tabs are built.
                if ((courseDetails == null) || (courseDetails.getAdminCourseDetailOutPutDto() == null)
                        || (courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter() == null)) {
                    return;
                }
                // videoCount is reset before counting, so a reload after payment does not add to
                // the old total. It becomes the total number of videos across all chapters.
                videoCount = 0;
                for (int i = 0; i < courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size(); i++) {
                    for (int j = 0; j < courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get
                            (i).getAdminCourseVideo().size(); j++) {
                        videoCount++;
                        CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo courseVideo = courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get
                                (i).getAdminCourseVideo().get(j);
                        // A matching video id stores its chapter and video indexes in static
                        // fields of VideoCatalogFragment and builds currentVideo from the course
                        // data. Without a match, currentVideo keeps its previous value.
                        if (getRequestedVideoId().equals(courseVideo.getId())) {
                            VideoCatalogFragment.chapterIndex = i;
                            VideoCatalogFragment.videoIndex = j;
                            currentVideo = new VideoBean();
                            currentVideo.setChapterId(courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get
                                    (i).getId());
                            currentVideo.setChapterName(courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get
                                    (i).getName());
                            currentVideo.setVideoId(courseVideo.getId());
                            currentVideo.setVideoTitle(courseVideo.getTitle());
                            currentVideo.setFree(courseVideo.isFree());
                            currentVideo.setFreeTime(courseVideo.getFreeTime());
                            currentVideo.setVideoPath(courseVideo.getVideoPath());
                        }
                    }
                }
                adminBaseResourceId = courseDetails.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId();
                vb.titleBar.setTitle(courseDetails.getOrganizationBaseResourceOutPutDto().getName());
                setupViewPager();
            }
        });
        // A reload after payment replaces the earlier timer.
        if (timerDisposable != null) {
            // Disposing here keeps only one timer alive. The new timer first fires after one
            // minute, then every minute, is delivered on the main thread, and reports only while a
            // player is playing.
            timerDisposable.dispose();
        }
        // 每隔一分钟更新一次
        timerDisposable = Observable.interval(1, 1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isPlayerPlaying)
                .subscribe(this::saveProgressPeriodically);
    }

    @Override
    public void onVideoCompleted() {
    }

    @Override
    public void initClick() {
    }

    /**
     * True when the generic view is playing, or when the CC view is both flagged as playing and
     * visible.
     */
    private boolean isPlayerPlaying(Long tick) {
        return vb.videoView.isPlaying() || (ccPlaying && vb.ccVodView.getVisibility() == View.VISIBLE);
    }

    /**
     * Timer ticks report with isLoop set, so showResult then advances playStartTime.
     */
    private void saveProgressPeriodically(Long tick) throws Throwable {
        recordWatchTime(true);
    }

    @Override
    public void showCourse(CourseBean course) {
    }

    @Override
    public void onLoadError(int code, String message) {
    }

    @Override
    public void showCourseDetails(CourseDetailsBean courseDetail) {
    }

    @Override
    public void onPlayError(int code, String message) {
    }

    @Override
    public void showPolyvConfig(PolyvConfig config) {
    }

    @Override
    public void showThirdVideo(ThirdVideo thirdVideo) {
        // The presenter's answer to a start report is handed to switchVideo, which skips the call
        // if the same video is already loaded.
        switchVideo(thirdVideo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped first. The record is then saved while both players still hold their
        // positions, and only afterwards are the players released.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        savePlayRecord();
        vb.videoView.release();
        vb.ccVodView.onDestroy();

        // currentVideo may be null here if no video was ever matched or selected.
        App.postEvent(new EventMessage(EventType.ADD_COURSE_STUDY_RECORD, currentVideo));
    }

    public void savePlayRecord() {
        if (currentVideo != null) {
            LogUtils.logInfo("保存进度>>" + currentVideo.getVideoId());
            // Position and duration come from whichever view is visible and are converted from
            // milliseconds to seconds.
            currentVideo.setProgressTime((vb.videoView.getVisibility() == View.VISIBLE ? vb.videoView.getCurrentPosition() : vb.ccVodView.currentPosition) / 1000L);
            currentVideo.setTotalTime((vb.videoView.getVisibility() == View.VISIBLE ? vb.videoView.getDuration() : vb.ccVodView.videoDuration) / 1000L);
            currentVideo.setVideoId(currentVideo.getVideoId());
            currentVideo.setAdminBaseResourceId(adminBaseResourceId);
            // Stored under the key that initView reads on the next launch.
            SpUtils.putObject("savePlayRecord", currentVideo);
            LogUtils.logInfo("保存进度成功>>" + currentVideo.getVideoId() + "," + currentVideo.getProgressTime());
        }
    }

    @Override
    public void showResult(boolean isLoop, String message) {
        // Only timer reports move the start time forward. Pause and completion reports leave it
        // unchanged, and the next playing event resets it anyway.
        if (isLoop) {
            playStartTime = lastTickTime;
        }
    }

    @Override
    public void onRealVideoPathError(int code, String message) {
    }

    @Override
    public void onCompleteVideoError(int code, String message) {
    }

    /**
     * 检测试看只能看多久
     */
    public final void enforceFreeTimeLimit(long duration) {
        // The limit applies only to a free-preview video with a non-zero free time in a course
        // that has not been bought. duration is in milliseconds and is compared in whole seconds.
        if (currentVideo.isFree()
                && currentVideo.getFreeTime() != 0
                && !courseDetails.isBuy()) {
            // The check triggers at or past the free time. For example, with a free time of 60, a
            // position of 60500 ms gives 60, which equals the limit and stops playback, while
            // 59999 gives 59 and does not.
            if (((duration / 1000) > currentVideo.getFreeTime())
                    ||
                    (currentVideo.getFreeTime() == (duration / 1000))) {
                ToastUtils.show(mContext, "试看结束，本课程需要购买学习");
                // Only the generic view is paused and released here.
                vb.videoView.pause();
                vb.videoView.release();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back leaves full screen, or does nothing while the controls are locked.
        // Outside full screen, it finishes the activity and still passes the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (vb.videoView.isFullScreen()) {
                //如果已经锁屏，则不响应
                if (vb.videoView.getVideoController().isLocked()) {
                    return true;
                }
                // The portrait orientation is requested before leaving full screen in the generic
                // player.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                vb.videoView.stopFullScreen();
                return true;
            } else if (vb.ccVodView.isFullScreen) {
                if (vb.ccVodView.isLock) {
                    return true;
                } else {
                    vb.ccVodView.setPortrait();
                    return true;
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCurrentDuration(int currentDuration) {
        // Called with the controller's current position in milliseconds.
        enforceFreeTimeLimit(currentDuration);
    }

    @Override
    public void seekTo(long duration) {
        // The seek target is checked as well, so seeking past the free time also stops playback.
        enforceFreeTimeLimit(duration);
    }

    @Override
    public void showRealVideoPath(String path) {
    }
}
