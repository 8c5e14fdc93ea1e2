/*
 * Asks the AccountApi singleton to send a code to the given phone and reports back to a
 * CountdownView. An error becomes an ApiException passed to onFail, while success calls
 * onCountdown with 0 and reads nothing from the response.
 */
package app.presenter3;

import app.api.AccountApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.view2.CountdownView;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;

public class VerifyCodePresenter extends BasePresenter<CountdownView> {
    public void sendVerifyCode(String phone){
        AccountApi.getInstance()
                .sendCode(getViewRef().get(),phone)
                .subscribe(new ResultObserver<HttpResult>(disposables) {
                    @Override
                    public void showError(int errorCode, String errorMsg) {
                        if(getViewRef()==null)return;
                        getViewRef().perform(view->view.onFail(new ApiException(errorCode,errorMsg)));
                    }

                    @Override
                    public void onSuccess(HttpResult baseBean) {
                        if(getViewRef()==null)return;
                        getViewRef().perform(view->view.onCountdown(0));

                    }
                });
    }
}
