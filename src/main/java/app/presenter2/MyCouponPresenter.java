/*
 * Loads one page of coupons filtered by status through CouponApi. The PageBean goes to
 * onCouponsLoaded, and an error goes to onCouponsFailed as its code and message on the
 * MyCouponView.
 */
package app.presenter2;

import app.api.CouponApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.mineview.MyCouponView;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.MyCouponBean;

public class MyCouponPresenter extends BasePresenter<MyCouponView> {
    public void loadCoupons(int page, int size, int status) {
        // getMyCoupons takes status first, so the arguments are reordered from this method's page,
        // size, status; for example loadCoupons(1, 10, 0) becomes getMyCoupons(0, 1, 10).
        CouponApi.getInstance().getMyCoupons(status, page, size).subscribe(new ResultObserver<HttpResult<PageBean<MyCouponBean>>>(disposables) {

            @Override
            public void onSuccess(HttpResult<PageBean<MyCouponBean>> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onCouponsLoaded(result.result));
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onCouponsFailed(code, msg));
            }
        });
    }
}
