// Stand-in for the video-view library (not served by Maven here): the layer over the video that
// follows its play state and progress and can be locked.
package com.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.videoplayer.player.BaseVideoView;

public class BaseVideoController extends FrameLayout {
    protected BaseVideoView mediaPlayer;
    private boolean locked;

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setMediaPlayer(BaseVideoView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Told of every play state of the view. */
    public void onPlayStateChanged(int playState) {
    }

    /** Told about once a second while playing, in ms. */
    public void setProgress(long duration, long position) {
    }
}
