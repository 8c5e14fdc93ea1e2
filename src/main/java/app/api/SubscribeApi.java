/*
 * Booking request: the target id goes into a one-key LinkedHashMap handed to the shared API
 * service, with BaseApi.defaultTransformer composed on the returned Observable.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

public class SubscribeApi {
    public SubscribeApi() {
    }

    /**
     * Java initializes this nested class, and so creates the shared instance, only when
     * getInstance first touches it.
     */
    public static class SubscribeApiHolder {
        public static SubscribeApi instance = new SubscribeApi();
    }

    public static SubscribeApi getInstance() {
        return SubscribeApiHolder.instance;
    }


    /**
     * 预约
     */
    public Observable<HttpResult<String>> getSubscribe(String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Only the lowercase key id is sent.
        map.put("id", id);

        return ApiClient.getInstance()
                .getApiService()
                .getSubscribe(map)
                .compose(BaseApi.defaultTransformer());
    }
}
