// Stand-in for the CC video SDK's local DRM proxy (vendor-distributed, not served by Maven here):
// there is no encrypted stream to serve, so starting it only marks it started.
package com.bokecc.vod.utils;

public class DRMServerUtils {
    private static boolean started;

    public static void start() {
        started = true;
    }
}
