package app.api;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.common.model.LearningDowndload;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;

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

    public static ApiClient getApi() {
        return getInstance();
    }

    /**
     * The Polyv player's account settings.
     */
    public Observable<HttpResult<PolyvConfig>> getPolyvConfig(LoadingView view) {
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetPolyvConfig()
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * The user's study records of the lessons of one course.
     */
    public Observable<HttpResult<List<CommonVideoRecord>>> getStudyRecords(LoadingView view, String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("adminBaseResourceId", adminBaseResourceId);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetStudyRecords(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * Where the lesson in params plays (rid, gid, cid, cName, chapterId, chapterName, vId, vName,
     * vCount) and its saved position.
     */
    public Observable<HttpResult<ThirdVideo>> getThirdVideo(LoadingView view, HashMap<String, Object> params) {
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetThirdVideo(params)
                .compose(BaseApi.loadingTransformer(view));
    }
}
