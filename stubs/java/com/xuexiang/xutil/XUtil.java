// Stand-in for XUtil (not served by Maven here): the running application's context and resources.
package com.xuexiang.xutil;

import android.content.Context;
import android.content.res.Resources;

public final class XUtil {
    /** The application this process runs, as Android's ActivityThread reports it. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application is running", e);
        }
    }

    public static Resources getResources() {
        return getContext().getResources();
    }
}
