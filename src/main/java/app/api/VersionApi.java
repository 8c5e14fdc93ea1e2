/*
 * Builds the update-check request on the shared ApiService from the vendor and the running
 * version's name and code, and returns it unsubscribed with only the thread switch applied, so the
 * caller's observer must tell the newer-version answer apart from the error code.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;

import app.http.LoadingView;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

/**
 * The app's update check: the server answers with the newer version, or an error code when this
 * one is the latest.
 */
public class VersionApi {
    /**
     * The same holder pattern as the other API wrappers: a single instance, created on first use.
     */
    public static class VersionApiHolder {
        public static VersionApi instance = new VersionApi();
    }

    public static VersionApi getInstance() {
        return VersionApiHolder.instance;
    }

    public Observable<HttpResult<VersionInfoBean>> checkVersion(LoadingView view, String vendor, String versionName, int versionCode) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("vendor", vendor);
        map.put("versionName", versionName);
        // versionCode is boxed as an Integer, while the other two fields go as text.
        map.put("versionCode", versionCode);
        return ApiClient.getInstance().getApiService()
                .CheckVersion(map)
                .compose(BaseApi.defaultTransformer());
    }
}
