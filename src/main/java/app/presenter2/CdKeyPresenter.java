/*
 * Sends an activation code to StudentApi.useCdKey and turns the result into CdKeyView callbacks.
 * The observer is given the presenter's disposables, and either outcome is dropped when no view
 * reference is present.
 */
package app.presenter2;

import app.api.StudentApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.mineview.CdKeyView;
import com.garrotec.lyjy.api.HttpResult;

public class CdKeyPresenter extends BasePresenter<CdKeyView> {
    /**
     * Redeems cdKey through useCdKey. The outcome goes to onCdKeyUsed, or to onCdKeyFailed with
     * the server code and message.
     */
    public void redeemCdKey(String cdKey) {
        StudentApi.getInstance().useCdKey(cdKey).subscribe(new ResultObserver<HttpResult<String>>(disposables) {

            @Override
            public void onSuccess(HttpResult<String> result) {
                if (getViewRef() == null) {
                    return;
                }
                // The server's string result is ignored; success is reported without data.
                getViewRef().perform(CdKeyView::onCdKeyUsed);
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onCdKeyFailed(code, msg));
            }
        });
    }
}
