/*
 * Runs two account actions, logging out and closing the account, through AccountApi and turns each
 * response into a call on the attached AccountSettingView. Both requests subscribe a
 * ResultObserver built with the presenter's disposables. Success calls onLogoutSuccess or
 * closeAccount on the view, and every error is wrapped in an ApiException and passed to onFail.
 * Each callback returns early when getViewRef() is null.
 */
package app.presenter2;

import app.api.AccountApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.mineview.AccountSettingView;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;

public class AccountSettingPresenter extends BasePresenter<AccountSettingView> {
    public void logout() {
        // The view from getViewRef().get() is passed along with the request; the success payload
        // string is not used.
        AccountApi.getInstance().logout(getViewRef().get()).subscribe(new ResultObserver<HttpResult<String>>(disposables) {

            @Override
            public void onSuccess(HttpResult<String> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(AccountSettingView::onLogoutSuccess);
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onFail(new ApiException(code, msg)));
            }
        });
    }

    /**
     * 注销账号
     */
    public void closeAccount() {
        AccountApi.getInstance().closeAccount(getViewRef().get()).subscribe(new ResultObserver<HttpResult<String>>(disposables) {

            @Override
            public void onSuccess(HttpResult<String> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(AccountSettingView::closeAccount);
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onFail(new ApiException(code, msg)));
            }
        });
    }
}
