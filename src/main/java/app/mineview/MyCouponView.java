/*
 * Implemented by the coupon list screen; failures come through onCouponsFailed with the server's
 * code and message.
 */
package app.mineview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.MyCouponBean;

/**
 * A page of the user's claimed coupons, or the code and message of a failure.
 */
public interface MyCouponView extends LoadingView {
    void onCouponsLoaded(PageBean<MyCouponBean> page);

    void onCouponsFailed(int code, String msg);
}
