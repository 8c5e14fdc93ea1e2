// Stand-in for the Polyv video SDK (vendor-distributed, not served by Maven here): keeps its
// settings so the app's code runs; it plays nothing itself.
package com.easefun.polyvsdk;

import android.content.Context;

public class PolyvSDKClient {
    private static final PolyvSDKClient instance = new PolyvSDKClient();
    private Context context;

    public static PolyvSDKClient getInstance() {
        return instance;
    }

    public void initSetting(Context context) {
        this.context = context.getApplicationContext();
    }
}
