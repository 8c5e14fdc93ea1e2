// Stand-in for the Polyv video SDK (not served by Maven here): the video view. It keeps its url
// and position and goes through prepared, play, pause, seek and completion, telling its listeners.
// There is no renderer here: the duration is what the platform's metadata reader reports for the
// url (0 if unknown) and the position runs on with the clock, at the set speed, while playing.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.HashMap;

public class PolyvVideoView extends PolyvVideoViewListenerEvent {
    /** Reported when there is nothing to play. */
    public static final int ERROR_NO_SOURCE = -1;

    private String url;
    private int position;
    private int duration;
    private float speed = 1f;
    private boolean playing;
    private boolean openPreload;
    private long playingSince;
    private final Runnable tick = this::tick;

    public PolyvVideoView(Context context) {
        this(context, null);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the next slices of a sliced url are loaded ahead. */
    public void setOpenPreload(boolean openPreload) {
        this.openPreload = openPreload;
    }

    /** Loads url at position (ms) and starts it if startNow. */
    public void setVideoPath(String url, int position, boolean startNow) {
        release();
        if (TextUtils.isEmpty(url)) {
            notifyError(ERROR_NO_SOURCE);
            return;
        }
        this.url = url;
        this.position = position;
        duration = readDuration(url);
        notifyPrepared();
        if (startNow) {
            start();
        }
    }

    public void start() {
        if (playing || url == null) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        postDelayed(tick, 1000);
        notifyPlay();
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            removeCallbacks(tick);
            notifyPause();
        }
    }

    public void release() {
        removeCallbacks(tick);
        playing = false;
        url = null;
        position = 0;
        duration = 0;
    }

    public void seekTo(int position) {
        this.position = duration > 0 ? Math.min(position, duration) : position;
        playingSince = SystemClock.uptimeMillis();
        notifySeekComplete();
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        playingSince = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        int now = position + (int) ((SystemClock.uptimeMillis() - playingSince) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public int getDuration() {
        return duration;
    }

    private void tick() {
        if (!playing) {
            return;
        }
        int current = getCurrentPosition();
        notifyCurrentPosition(url, current);
        if (duration > 0 && current >= duration) {
            position = duration;
            playing = false;
            notifyCompletion();
        } else if (playing) {
            postDelayed(tick, 1000);
        }
    }

    private static int readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<>());
            } else {
                retriever.setDataSource(url);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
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
