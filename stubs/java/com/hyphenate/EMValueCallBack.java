// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): result callback that carries a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
