/*
 * Fetches the home screen's data in one request built from eleven string filters. It delivers the
 * resulting HomeBean, or the error code and message, to the attached home view. The view is read
 * twice: once as an argument to the request, and again in each callback, which skips delivery when
 * no view holder remains.
 */
package app.ui.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.home.model.HomeBean;

import app.api.AccountApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.course.HomeView;

public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * All eleven filters go to getHomeData unchanged, as strings. A view must be attached when this
     * is called, since it is read with get() before the request starts.
     */
    public void loadHomeData(String siteName, String paperId, String adId, String cSiteId, String isFixed,
                             String productTypeString, String productRecommendTypeString, String isSale,
                             String orgServiceRootNodeId, String menuId, String teacherDetailId) {
        AccountApi.getInstance()
                .getHomeData(getViewRef().get(), siteName, paperId, adId, cSiteId, isFixed,
                        productTypeString, productRecommendTypeString, isSale,
                        orgServiceRootNodeId, menuId, teacherDetailId)
                .subscribe(new ResultObserver<HttpResult<HomeBean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<HomeBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            // The payload is forwarded unchecked, so a null HomeBean reaches
                            // showHomeData as null.
                            view.showHomeData(result.result);
                        });
                    }

                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> {
                            // Failures use the view's general showError, since this presenter
                            // makes only one kind of request.
                            view.showError(code, msg);
                        });
                    }
                });
    }
}
