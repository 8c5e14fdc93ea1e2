/*
 * Fetches the SystemDetailsBean for a resource id through LiveApi and hands it, or the failure, to
 * the SystemView.
 */
package app.presenter;

import app.api.LiveApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.SystemView;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.SystemDetailsBean;

/**
 * 体系详情相关 Presenter
 */
public class SystemDetailsPresenter extends BasePresenter<SystemView> {

    /**
     * adminBaseResourceId goes to getSystemDetails. The bean is passed to showSystemDetails, and
     * failures, as code and message, go to onSystemError.
     */
    public void loadSystemDetails(String adminBaseResourceId) {
        // Although the request comes from LiveApi, errors go to onSystemError. No view argument is
        // sent, so no view reference is needed at call time.
        LiveApi.getInstance().getSystemDetails(adminBaseResourceId)
                .subscribe(new ResultObserver<HttpResult<SystemDetailsBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        // Each callback returns early when getViewRef() is null, so results that
                        // arrive without a view are discarded.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onSystemError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<SystemDetailsBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showSystemDetails(result.result));
                    }
                });
    }
}
