/*
 * Loads live data through LiveApi: the details for a resource, and the play URL for a resource and
 * a video. Each request has its own error callback on LiveView, so the view can tell a details
 * failure from a URL failure. Neither method reads getViewRef() before subscribing, and each
 * callback skips the view when it is null.
 */
package app.presenter;

import app.api.LiveApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.LiveView;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;

/**
 * 直播相关 Presenter
 */
public class LivePresenter extends BasePresenter<LiveView> {

    /**
     * Failures of this details request are reported through onLiveDetailsError; the LiveDetailsBean
     * goes to showLiveDetails.
     */
    public void loadLiveDetails(String adminBaseResourceId) {
        // getLiveVideo is the request behind the details, and it takes only the resource id.
        LiveApi.getInstance().getLiveVideo(adminBaseResourceId)
                .subscribe(new ResultObserver<HttpResult<LiveDetailsBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onLiveDetailsError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<LiveDetailsBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showLiveDetails(result.result));
                    }
                });
    }

    /**
     * adminBaseResourceId and videoId pass to getLiveUrl as given. Failures here go to
     * onLiveUrlError and the LiveUrlBean to showLiveUrl.
     */
    public void loadLiveUrl(String adminBaseResourceId, String videoId) {
        // This class enforces no order between loadLiveDetails and loadLiveUrl and keeps nothing
        // from one for the other.
        LiveApi.getInstance().getLiveUrl(adminBaseResourceId, videoId)
                .subscribe(new ResultObserver<HttpResult<LiveUrlBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        // Returns early when no view reference is held, which drops the error.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onLiveUrlError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<LiveUrlBean> result) {
                        // Returns early when no view reference is held, which drops the
                        // LiveUrlBean.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showLiveUrl(result.result));
                    }
                });
    }
}
