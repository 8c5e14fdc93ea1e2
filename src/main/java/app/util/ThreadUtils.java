/*
 * Both entry points funnel into runIfAlive, which checks the activity when the work runs rather
 * than when it was queued.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread for a screen. Work for an activity that is finishing or
 * destroyed by the time it would run is dropped.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Queues the work on the main thread, even when called from it. */
    public static void post(Context context, Runnable runnable) {
        MAIN.post(() -> runIfAlive(context, runnable));
    }

    /** Runs the work at once when called on the main thread, otherwise queues it there. */
    public static void runOnMainThread(Context context, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runIfAlive(context, runnable);
        } else {
            post(context, runnable);
        }
    }

    private static void runIfAlive(Context context, Runnable runnable) {
        // Only Activity contexts are checked; an application or other context always runs the
        // work, and so does null, since instanceof is false for it.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        runnable.run();
    }
}
