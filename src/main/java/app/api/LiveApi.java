/*
 * Live-class requests are built here: upcoming lives, system-course details, a course's videos,
 * stream URLs, the student's live resources and replay pages. Each method puts its keys in a
 * LinkedHashMap, or sends none, and returns the shared API service's Observable with
 * BaseApi.defaultTransformer composed on. Paging uses a 1-based page converted to a SkipCount
 * offset. Course id keys differ in case between methods, so each method keeps its own spelling.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.SystemDetailsBean;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean;
import com.garrotec.lyjy.ui.main.curriculum.model.ReplayBean;
import com.garrotec.lyjy.ui.main.curriculum.model.TeachersAndDataBean;
import com.garrotec.lyjy.ui.main.cytalia.model.LiveCourseBean;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

public class LiveApi {
    public LiveApi() {
    }

    /**
     * Java initializes this nested class, and so creates the shared instance, only when
     * getInstance first touches it.
     */
    public static class LiveApiHolder {
        public static LiveApi instance = new LiveApi();
    }

    public static LiveApi getInstance() {
        return LiveApiHolder.instance;
    }

    /**
     * 获取即将直播
     */
    public Observable<HttpResult<LiveNearBean>> getWillLive(String maxCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // maxCount arrives as a String and is sent unchanged, with no numeric check at this layer.
        map.put("MaxCount", maxCount);
        return ApiClient.getInstance()
                .getApiService()
                .WillLive(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取系统课详情
     */
    public Observable<HttpResult<SystemDetailsBean>> getSystemDetails(String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The key here is lowercase adminBaseResourceId, while getLiveVideo and getLiveUrl use
        // AdminBaseResourceId.
        map.put("adminBaseResourceId", adminBaseResourceId);
        return ApiClient.getInstance()
                .getApiService()
                .getSystemDetails(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 根据课程获取所有对应的视频
     */
    public Observable<HttpResult<LiveDetailsBean>> getLiveVideo(String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("AdminBaseResourceId", adminBaseResourceId);
        return ApiClient.getInstance()
                .getApiService()
                .getLiveVideo(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 根据课程和视频获取直播/回放视频地址
     */
    public Observable<HttpResult<LiveUrlBean>> getLiveUrl(String adminBaseResourceId, String videoId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The course id and video id are sent together in one request.
        map.put("AdminBaseResourceId", adminBaseResourceId);
        map.put("VideoId", videoId);
        return ApiClient.getInstance()
                .getApiService()
                .getLiveUrl(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获得我的直播资源
     */
    public Observable<HttpResult<List<LiveCourseBean>>> getMyLiveResources(String categoryId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The category id goes under the lowercase key categoryId.
        map.put("categoryId", categoryId);
        return ApiClient.getInstance()
                .getApiService()
                .getMyLiveResource(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取回放分页
     */
    public Observable<HttpResult<PageBean<ReplayBean>>> getReplay(String year, String month, String name, String categoryId, int page, int maxCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The year, month and name filters are strings passed on unchanged.
        map.put("Year", year);
        map.put("Month", month);
        map.put("Name", name);
        map.put("CategoryId", categoryId);
        // This call orders by a Sort key fixed to Sort, not the Sorting key the other API classes'
        // paged calls send.
        map.put("Sort", "Sort");
        // page is 1-based. For example, page 2 with maxCount 15 sends SkipCount 15.
        map.put("SkipCount", (page - 1) * maxCount);
        map.put("MaxResultCount", maxCount);
        return ApiClient.getInstance()
                .getApiService()
                .getReplay(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取回放讲师和可播放时间
     */
    public Observable<HttpResult<TeachersAndDataBean>> getReplayTeachersAndData() {
        // No parameters are sent.
        return ApiClient.getInstance()
                .getApiService()
                .getReplayTeachersAndData()
                .compose(BaseApi.defaultTransformer());
    }
}
