package com.garrotec.lyjy.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The time left of a seckill, as "HH:mm:ss", counting down once a second to 00:00:00.
 */
public class CountDownView extends AppCompatTextView {
    private CountDownTimer timer;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts (or restarts) the count from leftSec seconds.
     */
    public void startCountDown(long leftSec) {
        if (timer != null) {
            timer.cancel();
        }
        showLeft(Math.max(0, leftSec));
        timer = new CountDownTimer(Math.max(0, leftSec) * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                showLeft((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                showLeft(0);
            }
        };
        timer.start();
    }

    private void showLeft(long seconds) {
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
