// Stand-in for the Polyv video SDK (not served by Maven here): the player's controls, which switch
// between portrait and landscape and show the playback speed.
package com.easefun.polyvsdk.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Starts in portrait showing 1.0x. Both change methods record the state, ask the activity from
 * setActivity for that orientation if one is set, then tell the listener if one is set.
 * isLandscape reads only the recorded state.
 */
public class PolyvPlayerMediaController extends FrameLayout {
    public static final int SCREEN_PORTRAIT = 1;
    public static final int SCREEN_LANDSCAPE = 2;

    public interface OnScreenChangeListener {
        void onScreenChange(int screenState);
    }

    private final TextView speedView;
    private Activity activity;
    private int screenState = SCREEN_PORTRAIT;
    private OnScreenChangeListener onScreenChangeListener;

    public PolyvPlayerMediaController(Context context) {
        this(context, null);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        speedView = new TextView(context);
        speedView.setTextColor(Color.WHITE);
        addView(speedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        initSpeedView(10);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    // (sic) the name the SDK's callers use
    public void setOnScreenChangeLietener(OnScreenChangeListener listener) {
        onScreenChangeListener = listener;
    }

    /** Shows the speed, given in tenths (15 = 1.5x). */
    public void initSpeedView(int speed) {
        speedView.setText(speed / 10f + "x");
    }

    public boolean isLandscape() {
        return screenState == SCREEN_LANDSCAPE;
    }

    public void changeToLandscape() {
        changeScreen(SCREEN_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void changeToPortrait() {
        changeScreen(SCREEN_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void changeScreen(int state, int orientation) {
        screenState = state;
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
        if (onScreenChangeListener != null) {
            onScreenChangeListener.onScreenChange(state);
        }
    }
}
