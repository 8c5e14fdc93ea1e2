// Stand-in for the permission request library (not served by Maven here): the permission names used.
package com.hjq.permissions;

/**
 * Permission names.
 */
public final class Permission {
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
