/*
 * Loads the course through LivePresenter, chooses a lesson, then requests that lesson's url and
 * plays it. The presenter answers through showLiveDetails, showLiveUrl or the two error callbacks.
 * The wanted lesson moves from the intent extras into videoId, is resolved against the course's
 * chapters once they arrive, and is played only after the tab pager exists. Catalogue taps
 * re-enter play through ENTER_LIVE_RECORD events, a login reloads the course, and the purchase
 * dialog's confirm leads to login or to the order screen. liveDetails is static, so it holds the
 * last loaded course for the tab pages.
 */
package com.garrotec.lyjy.ui.common.activity.live;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import app.adapter.pager.LiveDetailsPagerAdapter;
import app.annotation.BindField;
import app.brivevio.detail.ChatFragment;
import app.brivevio.detail.LiveChapterFragment;
import app.brivevio.detail.LiveInfoFragment;
import app.databinding.ActivityLivePlayBinding;
import app.dialog.PromptDialog;
import app.event.EventMessage;
import app.event.EventType;
import app.presenter.LivePresenter;
import app.ui.view.LiveView;
import app.util.LogUtils;
import app.util.LoginNavigator;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one lesson of a live course, the stream while it is on air or else its replay, above the
 * room chat, the chapters and the course detail. Extras: AdminBaseResourceId (the course); type
 * "1" with liveId (enter that live lesson), or "0" with an optional VideoBean "savePlayRecord"
 * (that lesson's replay). Without a lesson the first one the user may enter is played. A lesson
 * is entered only when it is free, the course is bought or its price is 0; otherwise the user is
 * asked to buy.
 */
public class LivePlayActivity extends BaseActivity<ActivityLivePlayBinding> implements LiveView {
    @BindField
    public LivePresenter livePresenter;

    /**
     * The course being played; LiveChapterFragment and LiveInfoFragment read it from their host.
     */
    public static LiveDetailsBean liveDetails;

    /**
     * Comes from the AdminBaseResourceId extra and is sent with the details request, the url
     * request and the order.
     */
    public String baseResourceId;
    /**
     * The lesson asked for, then the lesson playing. Empty until one is chosen.
     */
    public String videoId = "";
    /**
     * Set by play only after canEnter has passed; showLiveUrl reads its title.
     */
    public LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos currentVideo;
    /**
     * Built in initView, which must run before initClick wires the dialog's confirm action.
     */
    public PromptDialog purchaseDialog;

    @Override
    public void initViewBinding() {
        vb = ActivityLivePlayBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        baseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
        // A type of "1" takes liveId; any other type falls back to the VideoBean extra when there
        // is one.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            videoId = getIntent().getStringExtra("liveId");
        } else if (getIntent().getSerializableExtra("savePlayRecord") instanceof VideoBean) {
            videoId = ((VideoBean) getIntent().getSerializableExtra("savePlayRecord")).getVideoId();
        }
        // getStringExtra gives null when liveId is absent; turning that into an empty string makes
        // showLiveDetails pick a lesson by itself.
        if (videoId == null) {
            videoId = "";
        }
        vb.videoView.init(mContext);
        purchaseDialog = new PromptDialog(mContext);
    }

    @Override
    public void initClick() {
        purchaseDialog.setConfirmListener(this::onConfirmOrder);
    }

    @Override
    public void initData() {
        // Also called after a login, so the bought state is loaded again.
        livePresenter.loadLiveDetails(baseResourceId);
    }

    @Override
    public void showLiveDetails(LiveDetailsBean data) {
        liveDetails = data;
        // An id that matches no lesson leaves video null and videoId unchanged, and play then
        // shows the no-lesson toast.
        LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos video = TextUtils.isEmpty(videoId) ? firstEnterableVideo() : findVideo(videoId);
        if (video != null) {
            videoId = video.getId();
        }
        // This must come after liveDetails is assigned, because the pager's adapter and pages read
        // it.
        setupViewPager();
        // Posted so that it runs after the pager's first layout has created the chat page, which
        // must be listening when the room id arrives.
        vb.viewPager.post(() -> play(videoId));
    }

    /**
     * Chat, chapters, and the detail when there is one.
     */
    public final void setupViewPager() {
        List<FragmentInfo> tabs = new ArrayList<>();
        tabs.add(new FragmentInfo("聊天", ChatFragment.class));
        tabs.add(new FragmentInfo("目录", LiveChapterFragment.class));
        // The adapter therefore gets either two tabs or three.
        if (liveDetails.getOrganizationBaseResourceOutPutDto() != null && !TextUtils.isEmpty(liveDetails.getOrganizationBaseResourceOutPutDto().getDetail())) {
            tabs.add(new FragmentInfo("详情", LiveInfoFragment.class));
        }
        LiveDetailsPagerAdapter pagerAdapter = new LiveDetailsPagerAdapter(getSupportFragmentManager(), liveDetails, tabs);
        // Keeping every page alive keeps the chat page attached, and still receiving events, while
        // another tab is shown.
        vb.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        vb.viewPager.setAdapter(pagerAdapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }

    /**
     * Asks for the lesson's stream or replay once the user may enter it; otherwise offers to buy.
     */
    public void play(String id) {
        // Even when entry is refused below, this lookup has already moved the catalogue's chapter
        // index.
        LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos video = findVideo(id);
        if (video == null) {
            ToastUtils.show(mContext, "暂无可播放的课时");
            return;
        }
        if (!canEnter(video)) {
            // A refused lesson leaves currentVideo and videoId as they were, so whatever is
            // playing continues.
            purchaseDialog.show();
            return;
        }
        currentVideo = video;
        videoId = video.getId();
        // The answer comes back in showLiveUrl or onLiveUrlError.
        livePresenter.loadLiveUrl(baseResourceId, videoId);
    }

    public boolean canEnter(LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos video) {
        // Any one condition is enough. For example, a non-free lesson of an unbought course whose
        // cPrice is 0 still returns true.
        return video.isFree() || liveDetails.isBuy() || liveDetails.getOrganizationBaseResourceOutPutDto().getcPrice() == 0;
    }

    /**
     * The lesson with that id; it also becomes the chapter the catalogue opens at.
     */
    public LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos findVideo(String id) {
        List<LiveDetailsBean.LiveDetail.LiveChapters> chapters = liveDetails.getAdminLiveDetailOutPutDto().getLiveChapters();
        for (int i = 0; i < chapters.size(); i++) {
            for (LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos video : chapters.get(i).getLiveVideos()) {
                // A null id never matches, because equalsIgnoreCase(null) is false; the lookup
                // then returns null.
                if (video.getId().equalsIgnoreCase(id)) {
                    // i counts chapters from 0, in the order the server sent them.
                    LiveDetailsActivity.liveChapterIndex = i;
                    return video;
                }
            }
        }
        return null;
    }

    /**
     * The first lesson the user may enter that is on air or has a replay, else the first lesson
     * the user may enter, else the first lesson.
     */
    public LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos firstEnterableVideo() {
        LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos enterable = null;
        LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos first = null;
        for (LiveDetailsBean.LiveDetail.LiveChapters chapter : liveDetails.getAdminLiveDetailOutPutDto().getLiveChapters()) {
            for (LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos video : chapter.getLiveVideos()) {
                // Example: A is not enterable, B is enterable but not started, and C is enterable
                // with a replay. Here first is A, enterable is B, and C is returned because of its
                // status. Without C, B is returned; with no enterable lesson, A is returned.
                if (first == null) {
                    first = video;
                }
                if (!canEnter(video)) {
                    continue;
                }
                if (enterable == null) {
                    enterable = video;
                }
                String status = TimeUtils.getLiveStatus(video.getStartTime(), video.getEndTime(), video.getReplayUrl(), false);
                // Only these two labels mean something can be watched right now.
                if ("进入直播".equals(status) || "回放".equals(status)) {
                    return video;
                }
            }
        }
        // The result is null only when the course has no lessons at all.
        return enterable != null ? enterable : first;
    }

    @Override
    public void showLiveUrl(LiveUrlBean data) {
        // The chat page joins the room when the lesson is live, and refuses to send otherwise.
        App.postEvent(new EventMessage(EventType.GET_CHATROOM_ID_SUCCESS, data));
        // The event is posted before this check, so the chat gets the room even when there is
        // nothing to play yet.
        if (TextUtils.isEmpty(data.getUrl())) {
            // getIsLive picks the message: a live lesson with no stream yet, or a replay that is
            // not yet available.
            ToastUtils.show(mContext, data.getIsLive() ? "直播尚未开始推流" : "回放视频上传中，请稍后再看");
            return;
        }
        LogUtils.logInfo("播放>>" + data.getUrl());
        // Releasing first drops the previous stream, so switching lessons starts the new url from
        // scratch.
        vb.videoView.release();
        vb.videoView.setUrl(data.getUrl());
        vb.videoView.setTitle(currentVideo.getTitle());
        vb.videoView.start();
    }

    @Override
    public void onLiveUrlError(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public void onLiveDetailsError(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        // A lesson picked in the catalogue: the payload is its id.
        if (msg.type == EventType.ENTER_LIVE_RECORD) {
            // String.valueOf turns a null payload into "null", which matches no lesson, so play
            // shows the toast.
            play(String.valueOf(msg.payload));
        } else if (msg.type == EventType.LOGIN_SUCCESS) {
            // The kept videoId is resolved again against the reloaded course and played.
            initData();
        }
    }

    private void onConfirmOrder() {
        // Ordering needs a signed-in user; a later LOGIN_SUCCESS event reloads the course.
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        // activityId is static on LiveDetailsActivity, so the order carries whatever value that
        // screen last stored.
        ConfirmOrderActivity.start(this, baseResourceId, LiveDetailsActivity.activityId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This only pauses; the player is released in onDestroy.
        vb.videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vb.videoView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is taken, and only in fullscreen; otherwise the usual handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && vb.videoView.isFullScreen()) {
            // Leaving fullscreen takes priority over closing the screen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            vb.videoView.stopFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
