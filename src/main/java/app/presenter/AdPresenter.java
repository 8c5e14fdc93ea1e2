/*
 * Requests the home ad list for an int type. The ADGetListBean goes to showAdList, and a failure's
 * code and message go to onFail wrapped in an ApiException.
 */
package app.presenter;

import app.api.ApiClient;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.HomeAdView;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.home.model.ADGetListBean;

/**
 * 首页广告 Presenter
 */
public class AdPresenter extends BasePresenter<HomeAdView> {
    public void loadAds(int type) {
        // getAdList takes only type, so nothing is read from getViewRef() until a callback runs.
        ApiClient.getInstance().getAdList(type)
                .subscribe(new ResultObserver<HttpResult<ADGetListBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        // Each callback returns early when getViewRef() is null, so a result that
                        // arrives with no view reference is dropped.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<ADGetListBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showAdList(result.result));
                    }
                });
    }
}
