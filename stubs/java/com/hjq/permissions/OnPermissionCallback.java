// Stand-in for the permission request library (not served by Maven here): the result callback.
package com.hjq.permissions;

import java.util.List;

/**
 * Receives the granted and the denied permissions of a request.
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
