/*
 * Payment-parameter requests: both methods send an order id and a channel number and pass the
 * caller's LoadingView to BaseApi.loadingTransformer. pay returns a PayModel and alipay returns a
 * single string, each fetched through its own service method.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.pay.PayModel;

import app.http.LoadingView;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

public class PayApi {
    public PayApi() {
    }

    /**
     * Java initializes this nested class, and so creates the shared instance, only when
     * getInstance first touches it.
     */
    public static class PayApiHolder {
        public static PayApi instance = new PayApi();
    }

    public static PayApi getInstance() {
        return PayApiHolder.instance;
    }


    /**
     * 获取支付参数
     */
    public Observable<HttpResult<PayModel>> pay(LoadingView loadingView, String id, int payType) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        // The integer payType is sent under the key channel.
        map.put("channel", payType);
        return ApiClient.getInstance()
                .getApiService()
                .pay(map)
                .compose(BaseApi.loadingTransformer(loadingView));
    }

    /**
     * 获取支付宝支付参数
     */
    public Observable<HttpResult<String>> alipay(LoadingView loadingView, String id, int payType) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // This builds the same map as pay but calls a different service method, and the result is
        // one string.
        map.put("id", id);
        map.put("channel", payType);
        return ApiClient.getInstance()
                .getApiService()
                .alipay(map)
                .compose(BaseApi.loadingTransformer(loadingView));
    }
}
