// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): result callback of login, logout and message sending.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
