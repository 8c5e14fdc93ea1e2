/*
 * News requests are built here: a paged list, the category list and one item's detail. Each is
 * handed to the shared API service, whose Observable comes back with a BaseApi transformer
 * composed on. The list and detail calls pass the caller's LoadingView to
 * BaseApi.loadingTransformer, and the category call uses BaseApi.defaultTransformer. The list's
 * category is not a parameter; it is read from SpUtils when the call is made.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.news.model.NewsBean;
import com.garrotec.lyjy.ui.news.model.NewsCategory;

import app.http.LoadingView;
import app.util.SpUtils;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

public class NewsApi {
    public NewsApi() {
    }

    /**
     * Java initializes this nested class, and so creates the shared instance, only when
     * getInstance first touches it.
     */
    public static class NewsApiHolder {
        public static NewsApi instance = new NewsApi();
    }

    public static NewsApi getInstance() {
        return NewsApiHolder.instance;
    }

    /**
     * 获取新闻列表
     */
    public Observable<HttpResult<PageBean<NewsBean>>> getNewsList(LoadingView loadingView, int type, int page, int maxCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The category comes from the value saved under SP_SUBJECT_ID at call time, so the list
        // follows whatever subject was stored last.
        map.put("CategoryId", SpUtils.getString("SP_SUBJECT_ID"));
        map.put("Type", type);
        // Sorting is fixed to newest creationTime first. The type is passed on unchanged.
        map.put("Sorting", "creationTime desc");
        // page is 1-based. For example, page 2 with maxCount 20 gives offset
        // 20.
        map.put("SkipCount", (page - 1) * maxCount);
        map.put("MaxResultCount", maxCount);

        return ApiClient.getInstance()
                .getApiService()
                .getNewsList(map)
                .compose(BaseApi.loadingTransformer(loadingView));
    }

    /**
     * 获取新闻公告栏目
     */
    public Observable<HttpResult<List<NewsCategory>>> getNewsCategories() {
        // An empty map is still handed over, so the service gets a parameter map with no keys.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        return ApiClient.getInstance()
                .getApiService()
                .getNews(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取新闻公告详情
     */
    public Observable<HttpResult<NewsBean>> getNewsDetail(LoadingView loadingView, String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The detail is looked up by id alone, and the caller's LoadingView goes to the loading
        // transformer.
        map.put("id", id);

        return ApiClient.getInstance()
                .getApiService()
                .getNewsDetail(map)
                .compose(BaseApi.loadingTransformer(loadingView));
    }
}
