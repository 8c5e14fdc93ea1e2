/*
 * Course, favourite, video-progress, practice and category requests are built here and handed to
 * the shared API service, which returns an Observable with a BaseApi transformer composed on. Most
 * methods fill a LinkedHashMap, so keys keep insertion order. getCourse passes the caller's
 * LoadingView to BaseApi.loadingTransformer, and the rest use BaseApi.defaultTransformer.
 * getOrgResPic builds no map and reads the organisation id from UserSession. The same course id
 * appears under different key spellings (id, adminBaseResourceId, AdminBaseResourceId) depending
 * on the method, so a key must be copied from the method that calls the same endpoint.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;

import app.http.LoadingView;
import app.util.UserSession;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

public class CourseApi {
    public CourseApi() {
    }

    /**
     * Java initializes this nested class, and so creates the shared instance, only when
     * getInstance first touches it.
     */
    public static class CourseApiHolder {
        public static CourseApi instance = new CourseApi();
    }

    public static CourseApi getInstance() {
        return CourseApiHolder.instance;
    }


    /**
     * 获取分组下的课程
     */
    public Observable<HttpResult<PageBean<GroupCourseBean>>> getGroupCourse(String categoryId, int virtualType, int skipCount, int maxResultCount, int skipMode) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // In page mode the page is 1-based. For example, skipCount 3 with maxResultCount 10 sends
        // 20. In offset mode the same input sends 3.
        if (skipMode == 0) {
            map.put("SkipCount", skipCount);
        } else {
            // Page 1 gives offset 0, and page 0 would give a negative SkipCount of
            // -maxResultCount.
            map.put("SkipCount", (skipCount - 1) * maxResultCount);
        }// skipMode 为 0 时传入的已是 SkipCount，否则为页码

        map.put("CategoryId", categoryId);
        // Sorting is fixed to Sort, and virtualType and maxResultCount are sent unchanged.
        map.put("Sorting", "Sort");
        map.put("VirtualType", virtualType);
        map.put("MaxResultCount", maxResultCount);
        return ApiClient.getInstance()
                .getApiService()
                .getGroupCourse(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 搜索课程
     */
    public Observable<HttpResult<List<SeachBean>>> search(String keyword) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The keyword is sent as given, with no trimming or empty check at this layer.
        map.put("Keyword", keyword);
        return ApiClient.getInstance()
                .getApiService()
                .Seach(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取课程详情
     */
    public Observable<HttpResult<CourseDetailsBean>> getCourse(LoadingView loadingView, String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Only this method in the class passes a LoadingView to BaseApi.loadingTransformer. The
        // course id goes under the lowercase key id.
        map.put("id", adminBaseResourceId);
        return ApiClient.getInstance()
                .getApiService()
                .getCourse(map)
                .compose(BaseApi.loadingTransformer(loadingView));
    }

    /**
     * 判断是否收藏
     */
    public Observable<HttpResult<Boolean>> isCollect(String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The favourite-status query uses AdminBaseResourceId with a capital A, but the add and
        // remove calls send the same id under id.
        map.put("AdminBaseResourceId", adminBaseResourceId);
        return ApiClient.getInstance()
                .getApiService()
                .IsCollect(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 添加收藏
     */
    public Observable<HttpResult<String>> addCourseCollect(String adminBaseResourceId, String resourceTypeEnum) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", adminBaseResourceId);
        // resourceTypeEnum is passed on as the caller's string. removeCourseCollect needs only the
        // id.
        map.put("resourceTypeEnum", resourceTypeEnum);
        return ApiClient.getInstance()
                .getApiService()
                .AddCourseCollect(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 删除收藏
     */
    public Observable<HttpResult<String>> removeCourseCollect(String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", adminBaseResourceId);
        return ApiClient.getInstance()
                .getApiService()
                .RemoveCourseCollect(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取课程对应的视频
     */
    public Observable<HttpResult<CourseDetailsBean>> getCourseVideo(String adminBaseResourceId, String videoId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The course id key is lowercase adminBaseResourceId, and the video id key is VideoId.
        map.put("adminBaseResourceId", adminBaseResourceId);
        map.put("VideoId", videoId);
        return ApiClient.getInstance()
                .getApiService()
                .getCourseVideo(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 更新播放时长
     */
    public Observable<HttpResult<String>> updateStudyTime(String adminBaseResourceId,
                                                          String videoId,
                                                          long totalProgressTime,
                                                          long totalTime,
                                                          long totalPlayTime) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Parameter names and keys do not line up: totalPlayTime goes out as StudyTime,
        // totalProgressTime as ProgressTime and totalTime as TotalTime. For example, arguments
        // (res, vid, 120, 600, 90) send StudyTime 90, ProgressTime 120 and TotalTime 600, so
        // swapping arguments swaps the reported values.
        map.put("adminBaseResourceId", adminBaseResourceId);
        map.put("VideoId", videoId);
        map.put("StudyTime", totalPlayTime);
        map.put("ProgressTime", totalProgressTime);
        map.put("TotalTime", totalTime);
        return ApiClient.getInstance()
                .getApiService()
                .UpdateStudyTime(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 标记视频播放完成
     */
    public Observable<HttpResult<String>> completeVideo(String videoId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Completion is marked by video id alone, with no course id.
        map.put("VideoId", videoId);
        return ApiClient.getInstance()
                .getApiService()
                .CompleteVideo(map)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<ThirdOrganization>> getOrgResPic() {
        // UserSession.getOrgId() is read when this method runs and passed straight to the service
        // as an argument.
        return ApiClient.getInstance()
                .getApiService()
                .GetOrgResPic(UserSession.getOrgId())
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取知识点列表
     */
    public Observable<HttpResult<List<TextualBean>>> getTextual() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // ResourceType is fixed to 1 and ParentId to a constant id, so every call sends the same
        // pair.
        map.put("ResourceType", 1);
        map.put("ParentId", "6454f5c0-52fe-c677-ee99-39f8f65a136b");
        return ApiClient.getInstance()
                .getApiService()
                .getTextual(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 根据知识点获取课程列表
     */
    public Observable<HttpResult<CourseListBean>> getTextualGroupCourse(String categoryId, String sorting, int skipCount, int maxResultCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("CategoryId", categoryId);
        map.put("Sorting", sorting);
        // skipCount is sent as a raw offset with no page conversion, unlike getGroupCourse. The
        // caller chooses the sorting.
        map.put("SkipCount", skipCount);
        map.put("MaxResultCount", maxResultCount);
        return ApiClient.getInstance()
                .getApiService()
                .getTextualGroupCourse(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取根目录的练习
     */
    public Observable<HttpResult<List<PracticeBean>>> getRootPractice() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The ResourceType is the same fixed 1 as in getTextual, with a different constant
        // ParentId. The service method is the same one getPractice calls.
        map.put("ResourceType", 1);
        map.put("ParentId", "405343d2-a5b2-a834-d515-39f8f659d7dd");
        return ApiClient.getInstance()
                .getApiService()
                .getPractice(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取练习
     */
    public Observable<HttpResult<List<PracticeBean>>> getPractice(String resourceType) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Unlike getRootPractice, resourceType comes from the caller as a string and no ParentId
        // key is sent.
        map.put("ResourceType", resourceType);
        return ApiClient.getInstance()
                .getApiService()
                .getPractice(map)
                .compose(BaseApi.defaultTransformer());
    }


    /**
     * 获取含某类资源的分类
     */
    public Observable<HttpResult<List<ResourceCategoryBean>>> getResourceCategories(int type, String parentId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The integer type and the parent id are passed on unchanged under Type and ParentId.
        map.put("Type", type);
        map.put("ParentId", parentId);
        return ApiClient.getInstance()
                .getApiService()
                .GetResourceCategories(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取视频真实地址
     */
    public Observable<HttpResult<String>> getRealVideoPath(String videoId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The video id is sent under the key input.
        map.put("input", videoId);
        return ApiClient.getInstance()
                .getApiService()
                .getRealVideoPath(map)
                .compose(BaseApi.defaultTransformer());
    }
}
