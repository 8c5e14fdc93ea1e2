/*
 * Coupon calls build a LinkedHashMap of request keys, hand it to the shared API service and return
 * the service's Observable with a BaseApi transformer composed on. The map keeps insertion order,
 * so keys reach the service in the order they are put. getCoupons passes the caller's LoadingView
 * to BaseApi.loadingTransformer; the other two methods use BaseApi.defaultTransformer. Callers
 * share one instance through getInstance.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.CouponsBean;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.MyCouponBean;

import app.http.LoadingView;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

public class CouponApi {
    public CouponApi() {
    }

    /**
     * Java initializes this nested class, and so creates the shared instance, only when it is
     * first used, which through getInstance is the first call to that method.
     */
    public static class CouponApiHolder {
        public static CouponApi instance = new CouponApi();
    }

    public static CouponApi getInstance() {
        return CouponApiHolder.instance;
    }


    /**
     * 获取用户可用优惠券
     */
    public Observable<HttpResult<CouponsBean>> getCoupons(LoadingView loadingView, String id, String activityId) {

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The resource id and the activity id go under separate keys in one request.
        map.put("adminBaseResourceId", id);
        map.put("activityId", activityId);

        return ApiClient.getInstance()
                .getApiService()
                .GetCoupons(map)
                .compose(BaseApi.loadingTransformer(loadingView));
    }

    /**
     *领取优惠券
     */
    public Observable<HttpResult<String>> getCoupon(String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("activityCouponId", id);
        return ApiClient.getInstance()
                .getApiService()
                .GetCoupon(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取优惠券列表
     */
    public Observable<HttpResult<PageBean<MyCouponBean>>> getMyCoupons(int type, int page, int pageSize) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The type filter is sent under the CouponQuery key, and the Sorting key fixes the order
        // to newest creationTime first.
        map.put("CouponQuery", type);
        map.put("Sorting", "creationTime desc");
        // page is 1-based. For example, page 3 with pageSize 10 skips 20 records, and page 0 would
        // send a negative SkipCount.
        map.put("SkipCount", (page - 1) * pageSize);
        map.put("MaxResultCount", pageSize);
        return ApiClient.getInstance()
                .getApiService()
                .MyCoupons(map)
                .compose(BaseApi.defaultTransformer());
    }
}
