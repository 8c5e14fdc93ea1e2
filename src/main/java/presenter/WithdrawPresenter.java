/*
 * Submits one withdrawal and drives the view's loading state around it. Loading is shown before
 * the request is sent. A success dismisses it and reports the server's string, and a failure is
 * turned into an ApiException for the view.
 */
package presenter;

import app.api.PromoterApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;

import java.util.Map;

import contract.WithdrawalView;

/**
 * Sends a withdrawal request. A refusal (for example more than the balance) reaches the view's
 * onFail, which shows the server's message.
 */
public class WithdrawPresenter extends BasePresenter<WithdrawalView> {

    /**
     * params is sent to submitWithdraw as given; this method neither builds nor checks its keys.
     */
    public void submitWithdraw(Map<String, Object> params) {
        getViewRef().perform(WithdrawalView::showLoading);
        PromoterApi.getInstance().submitWithdraw(params)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) return;
                        // onFail takes an exception, not a code and message, so both are wrapped
                        // into an ApiException.
                        getViewRef().perform(view -> view.onFail(new ApiException(code, msg)));
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) return;
                        // Both calls run in one view action, so loading is dismissed before the
                        // success result is shown.
                        getViewRef().perform(view -> {
                            view.dismissLoading();
                            view.onWithdrawSuccess(result.result);
                        });
                    }
                });
    }
}
