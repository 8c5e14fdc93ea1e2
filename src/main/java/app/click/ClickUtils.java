/*
 * Wraps click listeners so that each view keeps the time of its last accepted click and drops any
 * click that comes sooner than the interval after it. Each call builds a new wrapper, so every
 * view has its own timer.
 */
package app.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore a second click on the same view within the interval, so a double
 * tap does not open a screen or send a request twice.
 */
public class ClickUtils {
    public static final long DEFAULT_INTERVAL = 500;

    public static void setOnClickInterval(View view, long interval, View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Stays 0 until the first click, so the first click always goes through; it only
            // changes when a click is accepted.
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // With the 500 ms default, clicks at 1000, 1300 and 1600 ms: the first passes,
                // 1300 is dropped (300 < 500), and 1600 passes (600 >= 500 from the last accepted
                // click).
                if (lastClick == 0 || now - lastClick >= interval) {
                    lastClick = now;
                    listener.onClick(v);
                }
            }
        });
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        setOnClickInterval(view, DEFAULT_INTERVAL, listener);
    }

    /**
     * Long clicks are set as given, with no interval check.
     */
    public static void setOnLongClick(View view, View.OnLongClickListener listener) {
        view.setOnLongClickListener(listener);
    }
}
