// Stand-in for the Polyv video SDK (not served by Maven here): the video view's listeners and the
// calls that tell them.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;

/**
 * Holds one listener of each kind, and each setter replaces the last one. The subclass calls the
 * protected notify methods, which reach the matching listener only when one is set, so an event
 * with no listener is dropped. Completion goes to the play-pause listener first, then to the
 * completion listener. The boolean that the error listener returns is ignored.
 */
public class PolyvVideoViewListenerEvent extends FrameLayout {

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnGetCurrentPositionListener {
        void onGet(String vid, int currentPosition);
    }

    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnPreparedListener onPreparedListener;
    private OnGetCurrentPositionListener onGetCurrentPositionListener;
    private IPolyvOnPlayPauseListener onPlayPauseListener;
    private IPolyvOnVideoPlayErrorListener2 onVideoPlayErrorListener;
    // Kept for the SDK's source-status reports; this stand-in has no source status to report.
    private IPolyvOnVideoStatusListener onVideoStatusListener;

    public PolyvVideoViewListenerEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnGetCurrentPositionListener(OnGetCurrentPositionListener listener) {
        onGetCurrentPositionListener = listener;
    }

    public void setOnPlayPauseListener(IPolyvOnPlayPauseListener listener) {
        onPlayPauseListener = listener;
    }

    public void setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 listener) {
        onVideoPlayErrorListener = listener;
    }

    public void setOnVideoStatusListener(IPolyvOnVideoStatusListener listener) {
        onVideoStatusListener = listener;
    }

    protected void notifyPrepared() {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
    }

    protected void notifyPlay() {
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onPlay();
        }
    }

    protected void notifyPause() {
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onPause();
        }
    }

    protected void notifyCompletion() {
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onCompletion();
        }
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    protected void notifySeekComplete() {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete();
        }
    }

    protected void notifyCurrentPosition(String vid, int position) {
        if (onGetCurrentPositionListener != null) {
            onGetCurrentPositionListener.onGet(vid, position);
        }
    }

    protected void notifyError(int errorCode) {
        if (onVideoPlayErrorListener != null) {
            onVideoPlayErrorListener.onVideoPlayError(errorCode);
        }
    }
}
