// Stand-in for the Polyv video SDK (not served by Maven here): the player as one view, the video,
// its watermark layer, its controls and an error line.
package com.easefun.polyvsdk.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvPlayerView extends FrameLayout {
    private final PolyvVideoView videoView;
    private final PolyvPlayerLogoView logoView;
    private final PolyvPlayerMediaController mediaController;
    private final TextView errorView;

    public PolyvPlayerView(Context context) {
        this(context, null);
    }

    public PolyvPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new PolyvVideoView(context);
        logoView = new PolyvPlayerLogoView(context);
        mediaController = new PolyvPlayerMediaController(context);
        errorView = new TextView(context);
        errorView.setTextColor(Color.WHITE);
        errorView.setVisibility(GONE);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(logoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setActivity(Activity activity) {
        mediaController.setActivity(activity);
    }

    public PolyvVideoView getVideoView() {
        return videoView;
    }

    public PolyvPlayerMediaController getMediaController() {
        return mediaController;
    }

    public PolyvPlayerLogoView getLogoView() {
        return logoView;
    }

    /** Plays url from position (ms); nothing is stored for offline play here, so fromLocal is not used. */
    public void play(String url, int position, boolean startNow, boolean fromLocal) {
        errorView.setVisibility(GONE);
        videoView.setVideoPath(url, position, startNow);
    }

    public void showPlayError(int errorCode) {
        errorView.setText("视频播放失败(" + errorCode + ")");
        errorView.setVisibility(VISIBLE);
    }

    /** Back: leaves landscape if in it and says it used the key. */
    public boolean onKeyDown() {
        if (mediaController.isLandscape()) {
            mediaController.changeToPortrait();
            return true;
        }
        return false;
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        mediaController.setVisibility(isInPictureInPictureMode ? View.GONE : View.VISIBLE);
    }

    public void onDestroy() {
        videoView.release();
    }
}
