/*
 * onCreate stores the static instance and initializes LitePal, so getInstance returns null before
 * that point; ApiClient depends on it to read the default domain resource. The post helpers hand
 * messages to the default EventBus, which delivers them to the subscribers registered at that
 * moment.
 */
package com.garrotec.lyjy;

import android.app.Application;

import app.event.EventMessage;
import app.event.EventType;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * The application: opens the local database and carries the app-wide event bus helpers.
 */
public class App extends Application {
    /**
     * A multi-tenant build: login lists the account's institutions and registration asks for the
     * institution code.
     */
    public static boolean isMultiTenant = true;

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static void postEvent(EventMessage message) {
        EventBus.getDefault().post(message);
    }

    public static void postWrappedEvent(EventType type) {
        postEvent(new EventMessage(type));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }
}
