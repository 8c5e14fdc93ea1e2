/*
 * Plays one video at a time from a third-party course and records study progress. initData
 * configures the Polyv SDK first when it has no user id, with showPolyvConfig continuing
 * afterwards, and then asks the presenter for the course. showCourse counts the course's videos,
 * stores its id and builds the catalog and handouts tabs. An ENTER_VIDEO_RECORD event carrying a
 * VideoBean saves progress for a video still playing, switches the current-video fields and
 * requests the playable video, which showThirdVideo plays on the main thread. Progress goes to the
 * presenter on pause, on completion and each minute of playback, is stored in SharedPreferences on
 * destroy, and a free video's trial limit stops playback for an unbought course.
 */
package com.garrotec.lyjy.ui.common.activity.third;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import app.annotation.BindField;
import databinding.ActivityThirdVideoPlayerBinding;
import app.dialog.DialogHelper;
import app.adapter.pager.CoursePagerAdapter;
import app.event.EventMessage;
import app.event.EventType;
import app.brivevio.detail.HandoutsContainerFragment;
import app.presenter.CoursePlayPresenter;
import app.ui.view.CourseView;
import app.util.LogUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import androidx.annotation.NonNull;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.player.PolyvPlayerLogoView;
import com.easefun.polyvsdk.player.PolyvPlayerMediaController;
import com.easefun.polyvsdk.util.PolyvSPUtils;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.google.gson.Gson;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import play.PlayCatalogFragment;

public class ThirdVideoPlayerActivity extends BaseActivity<ActivityThirdVideoPlayerBinding> implements CourseView {
    /**
     * The CourseView methods below are where this activity receives the presenter's course, video,
     * config and save results.
     */
    @BindField
    public CoursePlayPresenter presenter;
    /**
     * Null until showPolyvConfig runs; handlePlayError uses it to choose between an account dialog
     * and reloading the config.
     */
    public PolyvConfig polyvConfig;
    public CourseBean course;
    public VideoBean currentVideo;
    /**
     * The last record written by savePlayRecord, read once here; its video id is the padded
     * 36-character form.
     */
    public VideoBean recordVideo;
    public PagerAdapter pagerAdapter;
    public Disposable timerDisposable;
    public String videoPath, videoTitle, chapterId, videoId, videoIdParam, resourceId, groupId, mgId;

    /**
     * startTime is the wall-clock millisecond when playback last began or was prepared, and zero
     * makes saveStudyRecord return early. freeTime is the trial length in seconds, where zero
     * disables the trial check.
     */
    public long startTime = 0, lastRecordTime = 0, freeTime = 0;
    public boolean isFreeVideo = false;
    public String lastVideoId = "";
    /**
     * Total videos across chapters, summed in showCourse and sent as vCount with each video
     * request.
     */
    public int videoCount = 0;
    /**
     * Stays empty until showCourse runs, and while empty saveStudyRecord sends nothing.
     */
    public String courseId = "";

    @Override
    public void initViewBinding() {
        vb = ActivityThirdVideoPlayerBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setStatusBarColor(this, getColorRes(R.color.color_FFFFFF));
        resourceId = getIntent().getStringExtra("AdminBaseResourceId");
        mgId = getIntent().getStringExtra("MG_ID");
        groupId = getIntent().getStringExtra("G_ID");
        videoIdParam = getIntent().getStringExtra("V_ID");

        recordVideo = (VideoBean) SpUtils.getObject("savePlayRecord");
        if (recordVideo != null) {
            lastVideoId = recordVideo.getVideoId();
        }

        vb.playerView.setActivity(this);
        vb.playerView.getVideoView().setOpenPreload(true);//开启切片url的预加载功能
        // At the end of a video only a PLAY_NEXT event is posted; this activity does not choose
        // the next video itself.
        vb.playerView.getVideoView().setOnCompletionListener(ThirdVideoPlayerActivity::notifyPlayNext);
        vb.playerView.getVideoView().setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onCompletion() {
                // Pause and completion send a non-forced record, which leaves lastRecordTime
                // unchanged.
                saveStudyRecord(false);
            }

            @Override
            public void onPause() {
                saveStudyRecord(false);
            }

            @Override
            public void onPlay() {
                // Resetting the start on each play makes studyTime count from the latest resume,
                // not from the first start.
                startTime = Calendar.getInstance().getTimeInMillis();
            }
        });
        vb.playerView.getMediaController().setOnScreenChangeLietener(this::onScreenChanged);
        vb.playerView.getVideoView().setOnSeekCompleteListener(this::onSeekComplete);
        vb.playerView.getVideoView().setOnPreparedListener(this::onVideoPrepared);
        vb.playerView.getVideoView().setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
                LogUtils.logInfo("-------------------" + status);
            }
        });
        vb.playerView.getVideoView().setOnGetCurrentPositionListener(this::onCurrentPositionGot);
        vb.playerView.getVideoView().setOnVideoPlayErrorListener((IPolyvOnVideoPlayErrorListener2) this::handlePlayError);
        String organizationJson = SpUtils.getString("SP_ORGANIZATION_INFO");
        // The watermark is added only when organization info has been stored; its size and offsets
        // are fractions of the video's size.
        if (!TextUtils.isEmpty(organizationJson)) {
            Gson gson = new Gson();
            ThirdOrganization thirdOrganization = gson.fromJson(organizationJson, ThirdOrganization.class);
            vb.playerView.getLogoView().addLogo(
                    new PolyvPlayerLogoView.LogoParam()
                            .setWidth(0.1f) // 水印的宽度与视频宽度之比
                            .setHeight(0.1f)// 水印的高度与视频高度之比
                            .setAlpha(80)// 透明度
                            .setOffsetX(0.05f) // 水印与左侧（或者右侧）的间距
                            .setOffsetY(0.05f) // 水印与顶部（或者底部）的间距
                            .setPos(2)// 水印的显示位置
                            .setResUrl(thirdOrganization.getWaterMark()) // 水印图片url
            );
        }
        SpUtils.getString("AppLogo");

        // interval first emits after one minute and then every minute, on RxJava's computation
        // scheduler by default. Ticks while paused are filtered out, so a forced record goes out
        // about once per minute of playback until onDestroy disposes the subscription.
        timerDisposable = Observable
                .interval(1, 1, TimeUnit.MINUTES)
                .filter(this::isPlayingTick)//是否播放中
                .subscribe(this::recordProgressTick);
    }

    public static void notifyPlayNext() {
        App.postEvent(new EventMessage(EventType.PLAY_NEXT));
    }

    /**
     * Stops playback once the position reaches the trial length, checked only for a free video
     * with a nonzero freeTime in an unbought course. For example, freeTime 60 and a position of
     * 60400 ms give second 60, so the toast shows and the player is paused and released, while
     * 59900 ms gives 59 and play continues. course must already be set by showCourse.
     */
    public final void checkTrialEnd(long currentPosition) {
        if (isFreeVideo && freeTime != 0 && !course.isBuy()) {
            long second = currentPosition / 1000;
            if (second > freeTime || freeTime == second) {
                ToastUtils.show(mContext, "试看结束，本课程需要购买学习");
                vb.playerView.getVideoView().pause();
                vb.playerView.getVideoView().release();
            }
        }
    }

    // 横屏时隐藏标题栏
    private void onScreenChanged(int screenState) {
        if (screenState == PolyvPlayerMediaController.SCREEN_LANDSCAPE) {
            vb.titleBar.setVisibility(View.GONE);
        } else {
            vb.titleBar.setVisibility(View.VISIBLE);
        }
    }

    private void onSeekComplete() {
        // A seek can jump past the trial limit, so the check runs here as well as on position
        // updates.
        checkTrialEnd(vb.playerView.getVideoView().getCurrentPosition());
    }

    private void onVideoPrepared() {
        // 设置播放器初始配置
        startTime = Calendar.getInstance().getTimeInMillis();
        // Resetting startTime above makes a newly prepared video measure time from now. The stored
        // speed is in tenths, so 15 plays at 1.5x, and it is applied only when the key exists.
        if (PolyvSPUtils.getInstance(getApplicationContext()).contains("player_speed")) {
            int speed = PolyvSPUtils.getInstance(getApplicationContext()).getInt("player_speed", 10);
            vb.playerView.getMediaController().initSpeedView(speed);
            vb.playerView.getVideoView().setSpeed(speed / 10f);
        }
    }

    // 获得当前播放位置
    private void onCurrentPositionGot(String videoId, int currentPosition) {
        // The position is read back from the video view rather than taken from the callback
        // argument.
        checkTrialEnd(vb.playerView.getVideoView().getCurrentPosition());
    }

    // 视频加载失败
    private boolean handlePlayError(int errCode) {
        // Every branch returns false after acting. Codes 20005, 20010, 30027 and 30028 share one
        // handling: with no config loaded yet, the config is requested again, and showPolyvConfig
        // then reloads the course instead of showing a dialog.
        vb.playerView.showPlayError(errCode);
        switch (errCode) {
            case 20003:
                DialogHelper.showDialog(mContext, "", "无法连接网络", null);
                return false;
            case 20005: // 账号异常
                if (polyvConfig != null) {
                    DialogHelper.showDialog(mContext, "", "账号异常,请重新登陆.", null);
                } else {
                    presenter.loadPolyvConfig();
                }
                return false;
            case 20014:
                DialogHelper.showDialog(mContext, "", "视频vid错误", null);
                return false;
            case 20009:
                DialogHelper.showDialog(mContext, "", "没有视频访问权限", null);
                return false;
            case 20010:
            case 30027:
            case 30028:
                if (polyvConfig != null) {
                    DialogHelper.showDialog(mContext, "", "账号异常,请重新登陆.", null);
                } else {
                    presenter.loadPolyvConfig();
                }
                return false;
            case 30025:
                DialogHelper.showDialog(mContext, "", "超时", null);
                return false;
            case 30018:
                DialogHelper.showDialog(mContext, "", "拒绝写入存储设备", null);
                return false;
            default:
                DialogHelper.showDialog(mContext, "", "视频播放失败", null);
                return false;
        }
    }

    private boolean isPlayingTick(Long tick) throws Exception {
        return vb.playerView.getVideoView().isPlaying();
    }

    private void recordProgressTick(Long tick) throws Exception {
        saveStudyRecord(true);
    }

    public void saveStudyRecord(boolean forceSave) {
        // Needs a loaded course, a selected video and a started playback; otherwise nothing is
        // sent.
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(videoId) || startTime <= 0) {
            return;
        }

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Seconds since startTime; for example, playback started 150000 ms earlier gives 150.
        // startTime is not reset here, so successive timer saves report growing totals for the
        // same run.
        long studyTime = (currentTime - startTime) / 1000;
        // A forced save stamps lastRecordTime now, and showResult stamps it again when a forced
        // result returns.
        if (forceSave) {
            lastRecordTime = Calendar.getInstance().getTimeInMillis();
        }

        String defUid = "00000000-0000-0000-0000-000000000000";
        // Ids are left-padded to 36 characters with the template's leading characters; for
        // example, a 4-character id gets the first 32 template characters in front. An id longer
        // than 36 makes substring throw.
        String paramCourseId = defUid.substring(0, 36 - courseId.length()) + courseId;
        String paramVideoId = defUid.substring(0, 36 - videoId.length()) + videoId;
        presenter.updateStudyTime(forceSave, paramCourseId, paramVideoId, vb.playerView.getVideoView().getCurrentPosition() / 1000,
                vb.playerView.getVideoView().getDuration() / 1000, studyTime);
    }

    /**
     * Reads the extras again instead of the fields set in initView; the resulting course arrives
     * in showCourse.
     */
    public final void loadVideoParams() {
        String resourceIdExtra = getIntent().getStringExtra("AdminBaseResourceId");
        String mgIdExtra = getIntent().getStringExtra("MG_ID");
        String groupIdExtra = getIntent().getStringExtra("G_ID");
        presenter.loadCourse(resourceIdExtra, groupIdExtra, mgIdExtra);
    }

    public void playPolyvVideo(String vid, String userId, String apiKey) {

    }

    private void playVideo(ThirdVideo thirdVideo) {
        // Channel 1 switches to ccVideoView and passes the vid, user id and key to playPolyvVideo;
        // any other channel shows playerView and plays the url there.
        if (thirdVideo.getVideoChannel() == 1) {
            vb.playerView.setVisibility(View.GONE);
            vb.ccVideoView.setVisibility(View.VISIBLE);
            playPolyvVideo(thirdVideo.getCcVideo().getVid(), thirdVideo.getCcVideo().getUserId(), thirdVideo.getCcVideo().getApI_Key());
        } else {
            vb.playerView.setVisibility(View.VISIBLE);
            vb.ccVideoView.setVisibility(View.GONE);
            vb.playerView.play(thirdVideo.getUrl(), 0, true, false);
        }
    }

    public final List<FragmentInfo> createFragmentList() {
        List<FragmentInfo> fragments = new ArrayList<>();
        fragments.add(new FragmentInfo("目录", PlayCatalogFragment.class));
        fragments.add(new FragmentInfo("课件", HandoutsContainerFragment.class));
        return fragments;
    }

    public CourseBean getCourse() {
        return course;
    }

    public String getMgId() {
        return mgId;
    }

    public final void setupViewPager() {
        pagerAdapter = new CoursePagerAdapter<>(getSupportFragmentManager(), createFragmentList());
        vb.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        vb.viewPager.setAdapter(pagerAdapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }

    @Override
    public void showCourse(CourseBean courseBean) {
        course = courseBean;
        // Stores the V_ID extra on the course, which is null when the launching Intent had none.
        course.setVideoId(videoIdParam);

        // Adds each chapter's video count to videoCount; for example, chapters of 2 and 5 videos
        // add 7.
        for (int i = 0; i < course.getChapters().size(); i++) {
            for (int j = 0; j < course.getChapters().get(i).getVideos().size(); j++) {
                videoCount++;
            }
        }
        courseId = course.getId();

        vb.titleBar.setTitle(course.getName());

        setupViewPager();
    }

    @Override
    public void showCourseDetails(CourseDetailsBean details) {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void showRealVideoPath(String path) {

    }


    @Override
    public void onCompleteVideoError(int errorCode, String msg) {

    }

    @Override
    public void showPolyvConfig(PolyvConfig config) {
        // The config must reach the SDK before the course loads. initData skips this step only
        // when the SDK already has a user id. Kept, so a later account error shows its dialog.
        polyvConfig = config;
        PolyvSDKClient.getInstance().settingsWithConfigString(config.getEncrypted(), config.getAeskey(), config.getIv());
        loadVideoParams();
    }

    @Override
    public void showThirdVideo(ThirdVideo video) {
        // Playing touches views, so it is posted to the main thread.
        ThreadUtils.runOnMainThread(mContext, () -> playVideo(video));
    }

    @Override
    public void onPlayError(int code, String msg) {

    }

    @Override
    public void showResult(boolean forceSave, String data) {
        // Only forced saves update lastRecordTime.
        if (forceSave) {
            lastRecordTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    @Override
    public void onRealVideoPathError(int errorCode, String msg) {

    }

    @Override
    public void onLoadError(int code, String msg) {

    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        if (msg.type == EventType.ENTER_VIDEO_RECORD) {
            // Progress for the outgoing video is saved before the fields switch to the new one,
            // and only if it is still playing.
            if (vb.playerView.getVideoView().isPlaying()) {
                saveStudyRecord(true);
            }

            LogUtils.logInfo("当前进度>>" + vb.playerView.getVideoView().getCurrentPosition() + "视频总时长：" + vb.playerView.getVideoView().getDuration());

            currentVideo = (VideoBean) msg.data;
            chapterId = currentVideo.getChapterId();
            videoId = currentVideo.getVideoId();
            videoPath = currentVideo.getVideoPath();
            videoTitle = currentVideo.getVideoTitle();

            // The trial settings come from the chosen video and are enforced by checkTrialEnd.
            isFreeVideo = currentVideo.isFree();
            freeTime = currentVideo.getFreeTime();

            HashMap<String, Object> params = new HashMap<>();
            params.put("rid", mgId);
            // Keeps the part after the last dash as a plain integer; for example, "g-0012" becomes
            // "12". Without a dash the whole id is parsed, and non-numeric text throws
            // NumberFormatException.
            params.put("gid", String.valueOf(Integer.parseInt(groupId.substring(groupId.lastIndexOf("-") + 1))));
            params.put("cid", resourceId);
            params.put("cName", course.getName());
            params.put("chapterId", chapterId);
            params.put("chapterName", currentVideo.getChapterName());
            params.put("vId", videoId);
            params.put("vName", currentVideo.getVideoName());
            params.put("vCount", videoCount);

            presenter.loadThirdVideo(params);
        }
    }

    @Override
    public void onBackPressed() {
        System.out.println(System.currentTimeMillis());
        // The back press reaches the default handling only when playerView.onKeyDown returns
        // false.
        if (!vb.playerView.onKeyDown()) {
            super.onBackPressed();
        }
        System.out.println(System.currentTimeMillis());
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        // A user id in the SDK marks an earlier configuration, so the config request is skipped
        // and the course loads directly.
        if (TextUtils.isEmpty(PolyvSDKClient.getInstance().getUserId())) {
            presenter.loadPolyvConfig();
        } else {
            loadVideoParams();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Mirrors onScreenChanged for rotations the system reports.
        vb.titleBar.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // The timer stops first, the local record is saved while the player can still report a
        // position, and only then is the player released and the record event posted. currentVideo
        // is null when no video was chosen, and the event carries it as is.
        timerDisposable.dispose();
        savePlayRecord();
        vb.playerView.onDestroy();
        App.postEvent(new EventMessage(EventType.ADD_COURSE_STUDY_RECORD, currentVideo));
        super.onDestroy();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        vb.playerView.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    public void savePlayRecord() {
        // Nothing is stored until a video is selected; videoId is set together with currentVideo,
        // so it is non-null past this check.
        if (currentVideo == null) {
            return;
        }

        String defUid = "00000000-0000-0000-0000-000000000000";
        String paramCourseId = defUid.substring(0, 36 - courseId.length()) + courseId;
        String paramVideoId = defUid.substring(0, 36 - videoId.length()) + videoId;

        LogUtils.logInfo("保存进度>>" + currentVideo.getVideoId());
        // No time is counted for a video that never started.
        currentVideo.setStudyTime(startTime > 0 ? (Calendar.getInstance().getTimeInMillis() - startTime) / 1000 : 0);
        currentVideo.setProgressTime(vb.playerView.getVideoView().getCurrentPosition() / 1000);
        currentVideo.setTotalTime(vb.playerView.getVideoView().getDuration() / 1000);

        // The ids are overwritten in place with padded forms, so the object posted in onDestroy
        // and lastVideoId on the next launch carry 36-character ids.
        currentVideo.setVideoId(paramVideoId);
        currentVideo.setAdminBaseResourceId(paramCourseId);
        // Replaces the single stored record, so only the last video played is kept.
        SpUtils.putObject("savePlayRecord", currentVideo);
        LogUtils.logInfo("保存进度成功>>" + currentVideo.getVideoId() + "," + currentVideo.getProgressTime());
    }
}
