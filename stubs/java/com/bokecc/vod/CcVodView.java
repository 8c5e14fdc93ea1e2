// Stand-in for the CC video SDK (not served by Maven here): the CC player view. It keeps the video's
// vid, user id and API key and goes through playing, paused and completed as it is driven, telling
// its listener. There is no CC server or renderer here: the duration stays 0 unless set, and the
// position runs on with the clock while playing.
package com.bokecc.vod;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CcVodView extends FrameLayout {

    public interface OnPlayStateListener {
        void onPlaying();

        void onPause();

        void onError();

        void onCompete();
    }

    public interface OnPlayerStateListener {
        void onPlayerState(boolean fullScreen);
    }

    public String videoId = "";
    public String userId = "";
    public String apiKey = "";
    /** In ms. */
    public long currentPosition;
    public long videoDuration;
    public boolean isFullScreen;
    public boolean isLock;

    private long lastPlayPosition;
    private boolean playing;
    private long tickedAt;
    private OnPlayStateListener onPlayStateListener;
    private OnPlayerStateListener onPlayerStateListener;
    private final Runnable tick = this::tick;

    public CcVodView(Context context) {
        this(context, null);
    }

    public CcVodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoInfo(String videoId, String userId, String apiKey) {
        stop();
        this.videoId = videoId;
        this.userId = userId;
        this.apiKey = apiKey;
        currentPosition = 0;
        videoDuration = 0;
    }

    /** Where the next play begins, in ms. */
    public void setLastPlayPosition(long position) {
        lastPlayPosition = position;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        onPlayStateListener = listener;
    }

    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        onPlayerStateListener = listener;
    }

    public void play() {
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(apiKey)) {
            if (onPlayStateListener != null) {
                onPlayStateListener.onError();
            }
            return;
        }
        currentPosition = lastPlayPosition;
        lastPlayPosition = 0;
        resume();
    }

    private void resume() {
        if (playing) {
            return;
        }
        playing = true;
        tickedAt = SystemClock.uptimeMillis();
        postDelayed(tick, 1000);
        if (onPlayStateListener != null) {
            onPlayStateListener.onPlaying();
        }
    }

    public void pause() {
        if (playing) {
            stop();
            if (onPlayStateListener != null) {
                onPlayStateListener.onPause();
            }
        }
    }

    /** Leaves full screen for portrait. */
    public void setPortrait() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        isFullScreen = false;
        if (onPlayerStateListener != null) {
            onPlayerStateListener.onPlayerState(false);
        }
    }

    public void onDestroy() {
        stop();
    }

    private void stop() {
        if (playing) {
            advance();
        }
        playing = false;
        removeCallbacks(tick);
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        currentPosition += now - tickedAt;
        tickedAt = now;
        if (videoDuration > 0) {
            currentPosition = Math.min(currentPosition, videoDuration);
        }
    }

    private void tick() {
        if (!playing) {
            return;
        }
        advance();
        if (videoDuration > 0 && currentPosition >= videoDuration) {
            playing = false;
            if (onPlayStateListener != null) {
                onPlayStateListener.onCompete();
            }
        } else {
            postDelayed(tick, 1000);
        }
    }
}
