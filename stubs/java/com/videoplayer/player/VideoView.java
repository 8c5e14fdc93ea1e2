// Stand-in for the video-view library (not served by Maven here): the customised video view with
// its title, its own controller and a callback for the user's seeks.
package com.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

import com.videocontroller.component.VodControlView;

public class VideoView extends BaseVideoView {

    public interface SeekToCallback {
        void seekTo(long duration);
    }

    private String title;
    private SeekToCallback seekToCallback;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Attaches the on-demand controller. */
    public void init(Context context) {
        setVideoController(new VodControlView(context));
    }

    public void initController(Context context) {
        init(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSeekToCallback(SeekToCallback callback) {
        seekToCallback = callback;
    }

    public void setPlayPosition(long position) {
        setStartPosition(position);
    }

    @Override
    public void seekTo(long position) {
        super.seekTo(position);
        if (seekToCallback != null) {
            seekToCallback.seekTo(position);
        }
    }
}
