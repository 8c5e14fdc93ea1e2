package com.garrotec.lyjy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Counts a number of seconds down to zero once a second, shown as "HH:mm:ss".
 */
public class CountDownView extends AppCompatTextView {
    private long leftSec;
    private final Runnable tick = this::tick;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts again from seconds, replacing a running count.
     */
    public void startCountDown(long seconds) {
        removeCallbacks(tick);
        leftSec = Math.max(0, seconds);
        show();
        if (leftSec > 0) {
            postDelayed(tick, 1000);
        }
    }

    private void tick() {
        leftSec--;
        show();
        if (leftSec > 0) {
            postDelayed(tick, 1000);
        }
    }

    private void show() {
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", leftSec / 3600, leftSec / 60 % 60, leftSec % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
