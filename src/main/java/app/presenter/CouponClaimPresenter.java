/*
 * Claims a coupon over the network and sends the outcome to the attached MessageView. The observer
 * is given the presenter's disposables, and both callbacks do nothing when no view reference is
 * present.
 */
package app.presenter;

import app.api.CouponApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.MessageView;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;

public class CouponClaimPresenter extends BasePresenter<MessageView> {
    /**
     * couponId goes to getCoupon. Its string result is shown through showMessage, and failures are
     * wrapped in ApiException for onFail.
     */
    public void claimCoupon(String couponId) {
        CouponApi.getInstance().getCoupon(couponId)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        // Without a view reference there is no screen to report to, so the error
                        // is dropped.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showMessage(result.result));
                    }
                });
    }
}
