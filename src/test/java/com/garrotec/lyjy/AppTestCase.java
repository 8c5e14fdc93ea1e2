/*
 * Base class for the Robolectric tests. Before each test it resets the EventBus default instance,
 * starts a StandInBackend, stores the backend's base URL under the app's domain key and sets up
 * the download provider; after each test it stops the backend. Subclasses drive screens through
 * click, settle and waitFor, which all pump the main looper because the app's answers are
 * delivered there.
 */
package com.garrotec.lyjy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import app.config.AppConfig;
import app.util.SpUtils;

import backend.StandInBackend;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Starts the stand-in backend on a free port and points the app's API setting at it.
 */
public abstract class AppTestCase {
    protected StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Screens of earlier tests stay registered on the event bus: each test gets a bus of its own.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field cleared, the next EventBus.getDefault builds a new bus.
        bus.set(null, null);
        backend = StandInBackend.start(0);
        // This is written before any screen reads the setting, so every request made in the test
        // goes to this backend.
        SpUtils.putString(AppConfig.defaultDomainKey, backend.baseUrl());
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Clicks as a user would, after the click throttle's interval has passed.
     */
    protected static void click(View view) {
        // The wait is real time, so each click adds one second to the test.
        SystemClock.sleep(1000);
        view.performClick();
    }

    /**
     * Gives the requests in flight a second to answer.
     */
    protected static void settle() {
        // Pumps the looper over and over for a whole wall-clock second rather than once, because
        // answers posted from other threads keep arriving during that time.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers arrive on it.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // Checks the condition before each round, so a condition that already holds returns at
        // once without idling.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Asserts once more after the loop, so that reaching the 10-second limit fails the test
        // instead of returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
