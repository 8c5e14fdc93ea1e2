// Stand-in for the Polyv video SDK (not served by Maven here): the SDK's own preferences.
package com.easefun.polyvsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The first call's application context fixes the one instance reading the private polyv_sp
 * preferences.
 */
public class PolyvSPUtils {
    private static PolyvSPUtils instance;
    private final SharedPreferences preferences;

    private PolyvSPUtils(Context context) {
        preferences = context.getSharedPreferences("polyv_sp", Context.MODE_PRIVATE);
    }

    public static synchronized PolyvSPUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PolyvSPUtils(context.getApplicationContext());
        }
        return instance;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
