// Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb, not served by Maven here): clears the web pages' disk cache.
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

public class AgentWebConfig {

    /** Drops the cached files of the app's web pages. */
    public static void clearDiskCache(Context context) {
        new WebView(context).clearCache(true);
    }
}
