// Stand-in for the video-view library (not served by Maven here): a view that keeps its url and
// position and goes through the play states as it is started, paused, resumed, sought and released,
// telling its listener and controller. There is no renderer here, so nothing is decoded: the
// duration is what the platform's metadata reader reports for the url (0 if unknown) and the
// position runs on with the clock while playing.
package com.videoplayer.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.videoplayer.controller.BaseVideoController;

import java.util.HashMap;

public class BaseVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    protected String url;
    private long startPosition;
    private long position;
    private long duration;
    private long playingSince;
    private int playState = STATE_IDLE;
    private boolean fullScreen;
    private BaseVideoController videoController;
    private OnStateChangeListener onStateChangeListener;
    private final Runnable tick = this::tick;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Where the next start begins, in ms. */
    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    public void setVideoController(BaseVideoController controller) {
        if (videoController != null) {
            removeView(videoController);
        }
        videoController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
        }
    }

    public BaseVideoController getVideoController() {
        return videoController;
    }

    /** Resumes when paused; otherwise prepares the url from the start position and plays it. */
    public void start() {
        if (playState == STATE_PAUSED) {
            resume();
            return;
        }
        if (playState == STATE_PLAYING || playState == STATE_PREPARING) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setPlayState(STATE_ERROR);
            return;
        }
        setPlayState(STATE_PREPARING);
        duration = readDuration(url);
        position = startPosition;
        startPosition = 0;
        setPlayState(STATE_PREPARED);
        play();
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            position = getCurrentPosition();
            removeCallbacks(tick);
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            play();
        }
    }

    /** Stops playback and forgets position and duration; the url stays. */
    public void release() {
        removeCallbacks(tick);
        position = 0;
        duration = 0;
        if (playState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    public void seekTo(long position) {
        this.position = duration > 0 ? Math.min(position, duration) : position;
        playingSince = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        if (playState != STATE_PLAYING) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - playingSince;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void startFullScreen() {
        setFullScreen(true);
    }

    public void stopFullScreen() {
        setFullScreen(false);
    }

    private void setFullScreen(boolean fullScreen) {
        if (this.fullScreen == fullScreen) {
            return;
        }
        this.fullScreen = fullScreen;
        if (onStateChangeListener != null) {
            onStateChangeListener.onPlayerStateChanged(fullScreen ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
        }
    }

    private void play() {
        playingSince = SystemClock.uptimeMillis();
        setPlayState(STATE_PLAYING);
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    // Once a second while playing: report the position, and complete at the duration.
    private void tick() {
        if (playState != STATE_PLAYING) {
            return;
        }
        long current = getCurrentPosition();
        if (videoController != null) {
            videoController.setProgress(duration, current);
        }
        if (duration > 0 && current >= duration) {
            position = duration;
            setPlayState(STATE_PLAYBACK_COMPLETED);
        } else if (playState == STATE_PLAYING) {
            postDelayed(tick, 1000);
        }
    }

    private void setPlayState(int state) {
        playState = state;
        if (videoController != null) {
            videoController.onPlayStateChanged(state);
        }
        if (onStateChangeListener != null) {
            onStateChangeListener.onPlayStateChanged(state);
        }
    }

    private static long readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<>());
            } else {
                retriever.setDataSource(url);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
