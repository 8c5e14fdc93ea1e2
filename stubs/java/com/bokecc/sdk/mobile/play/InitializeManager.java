// Stand-in for the CC video SDK (vendor-distributed, not served by Maven here): remembers that it
// was initialised so the app's code runs; it plays nothing itself.
package com.bokecc.sdk.mobile.play;

import android.content.Context;

public class InitializeManager {
    private static InitializeManager instance;
    private boolean initialized;

    private InitializeManager() {
    }

    public static synchronized InitializeManager getInstance(Context context) {
        if (instance == null) {
            instance = new InitializeManager();
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }
}
