/*
 * Wraps the course endpoints of com.garrotec.lyjy.api.ApiClient's ApiService, which is always
 * written with its full name because this class has the same simple name. Each method either
 * passes a map built by the caller straight through or builds a LinkedHashMap from its own
 * arguments, and then returns the Observable unsubscribed. Methods that compose loadingTransformer
 * show the view's loading state while the request runs. The others only move the work to the io
 * scheduler and the results to the main thread.
 */
package app.api;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.LearningDowndload;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.Subject;

import app.http.LoadingView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import com.garrotec.lyjy.ui.common.model.UnifyCourse;
import com.garrotec.lyjy.ui.main.cytalia.model.MyIncludeResourceBean;
import com.garrotec.lyjy.ui.main.cytalia.model.MyResourceBean;
import java.util.LinkedHashMap;
import java.util.List;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.combo.model.ComboDetailBean;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.ui.common.model.ShareEarnBean;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.main.home.model.ADGetListBean;

/**
 * Wrapper for the course catalogue endpoints that the screens call through one facade.
 */
public class ApiClient {
    /**
     * Uses the same holder pattern as AccountApi: the single instance is made on the first
     * getInstance call.
     */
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
        // params is sent exactly as given, so the caller chooses every key; no session parameters
        // are added here.
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetSubjectList(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * A page of the study materials the user can download.
     */
    public Observable<HttpResult<PageBean<LearningDowndload>>> getLearningDownloads(LoadingView view, HashMap<String, Object> params) {
        // This is one of the calls that uses loadingTransformer, so the view's loading state
        // covers the whole page fetch.
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetLearningDownloads(params)
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * Records that the user has downloaded the study material with this id.
     */
    public Observable<HttpResult<String>> updateDownloadStatus(LoadingView view, String id) {
        // A plain HashMap is enough here, because with a single key there is no order to keep.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .UpdateDownloadStatus(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * The user's bought resources of a category, as the tree subject, category, group.
     */
    public Observable<HttpResult<List<MyResourceBean>>> getMyResources(String categoryId) {
        // The answer is the nested tree the method comment describes, and the caller walks it as
        // it arrives.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("categoryId", categoryId);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetMyResources(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * The courses a bought system class (type 5) includes.
     */
    public Observable<HttpResult<List<MyIncludeResourceBean>>> getIncludeResources(String id, String multiGroupId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // multiGroupId narrows the included courses to the group the class was bought under.
        map.put("id", id);
        map.put("multiGroupId", multiGroupId);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetIncludeResources(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * One page of the courses on sale, filtered and paged by params.
     */
    public Observable<HttpResult<PageBean<UnifyCourse>>> getCourseList(LoadingView view, HashMap<String, Object> params) {
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetCourseList(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * A third-party course of a package group, with its chapters, videos, courseware and the
     * user's purchase and study state.
     */
    public Observable<HttpResult<CourseBean>> getCourse(LoadingView view, String resourceId, String groupId, String mgId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The server's key names differ from the parameter names: resourceId is sent as
        // adminBaseResourceId, and mgId as multiGroupId.
        map.put("adminBaseResourceId", resourceId);
        map.put("groupId", groupId);
        map.put("multiGroupId", mgId);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetThirdCourse(map)
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * A package by its id or resource id.
     */
    public Observable<HttpResult<ComboDetailBean>> getComboDetail(LoadingView view, String comboId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // One comboId key serves both kinds of id; the server tells them apart.
        map.put("comboId", comboId);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetComboDetail(map)
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * The course groups of one subject of a package.
     */
    public Observable<HttpResult<ComboCourseBean>> getComboCourses(String adminResourceId, String subjectId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // adminResourceId is sent under the same adminBaseResourceId key that getCourse uses.
        map.put("adminBaseResourceId", adminResourceId);
        map.put("subjectId", subjectId);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetComboCourses(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * The marketing activities (share-to-earn, group buys, seckill, limited offers, coupons) of
     * the resource with this id.
     */
    public Observable<HttpResult<List<ShareEarnBean>>> getShareEarnList(LoadingView view, String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // id is sent as adminBaseResourceId, so it must be a resource id, not a package or course
        // id.
        map.put("adminBaseResourceId", id);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetShareEarnList(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * The Polyv player's account settings.
     */
    public Observable<HttpResult<PolyvConfig>> getPolyvConfig(LoadingView view) {
        // Takes no parameters; the account settings come back whole in PolyvConfig.
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetPolyvConfig()
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * The user's study records of the lessons of one course.
     */
    public Observable<HttpResult<List<CommonVideoRecord>>> getStudyRecords(LoadingView view, String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The records come back per lesson for the course named by adminBaseResourceId.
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
        // params must already hold the lesson keys listed above; nothing is added or checked here.
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetThirdVideo(params)
                .compose(BaseApi.loadingTransformer(view));
    }

    /**
     * The adverts of one place in the app (1 = the home tab).
     */
    public Observable<HttpResult<ADGetListBean>> getAdList(int type) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // type is boxed as an Integer under the capitalised key Type, not converted to text.
        map.put("Type", type);
        return com.garrotec.lyjy.api.ApiClient.getInstance().getApiService()
                .GetAdList(map)
                .compose(BaseApi.defaultTransformer());
    }
}
