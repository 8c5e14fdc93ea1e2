package app.api;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.LearningDowndload;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.ShareEarnBean;
import com.garrotec.lyjy.ui.common.model.Subject;

import app.http.LoadingView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Wrapper for the course catalogue endpoints that the screens call through one facade.
 */
public class ApiClient {
    public static class ApiClientHolder {
        public static ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return ApiClientHolder.instance;
    }

    /**
     * The subjects under the parent named in params.
     */
    public Observable<HttpResult<ArrayList<Subject>>> getSubjectList(LoadingView view, HashMap<String, Object> params) {
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetSubjectList(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * A page of the study materials the user can download.
     */
    public Observable<HttpResult<PageBean<LearningDowndload>>> getLearningDownloads(LoadingView view, HashMap<String, Object> params) {
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetLearningDownloads(params)
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * Records that the user has downloaded the study material with this id.
     */
    public Observable<HttpResult<String>> updateDownloadStatus(LoadingView view, String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .UpdateDownloadStatus(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * The marketing activities (share-to-earn, group buys, seckill, limited offers, coupons) of
     * the resource with this id.
     */
    public Observable<HttpResult<List<ShareEarnBean>>> getShareEarnList(LoadingView view, String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("adminBaseResourceId", id);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetShareEarnList(map)
                .compose(BaseApi.defaultTransformer());
    }
}
