// Stand-in for the video-view library (not served by Maven here): the on-demand controller, a logo
// in the corner and a seek bar; the static calls reach the latest one, whose position goes to the
// callback set on it.
package com.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.videoplayer.controller.BaseVideoController;

public class VodControlView extends BaseVideoController {

    public interface CurrentDurationCallback {
        void onCurrentDuration(int currentDuration);
    }

    private static VodControlView latest;
    private final ImageView logo;
    private final SeekBar seekBar;
    private CurrentDurationCallback currentDurationCallback;

    public VodControlView(Context context) {
        super(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        logo = new ImageView(context);
        addView(logo, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        latest = this;
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (mediaPlayer != null && !isLocked()) {
                    mediaPlayer.seekTo(bar.getProgress());
                }
            }
        });
    }

    public static ImageView getIv_logo() {
        return latest.logo;
    }

    public static void setCurrentDurationCallback(CurrentDurationCallback callback) {
        latest.currentDurationCallback = callback;
    }

    @Override
    public void setProgress(long duration, long position) {
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        if (currentDurationCallback != null) {
            currentDurationCallback.onCurrentDuration((int) position);
        }
    }
}
