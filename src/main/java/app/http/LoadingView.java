/*
 * Callbacks a presenter's view provides for showing and hiding loading and for reporting an
 * ApiException.
 */
package app.http;

import com.garrotec.lyjy.api.ApiException;

public interface LoadingView {

    void showLoading();

    void dismissLoading();

    void onFail(ApiException e);
}
