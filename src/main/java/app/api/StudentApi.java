/*
 * Student requests are built here: profile read and edit, resource membership, favourites, CD-key
 * use, orders, learning records, resources, password change and order-confirmation data. Every
 * method returns the shared API service's Observable with BaseApi.defaultTransformer composed on.
 * Paged methods take a 1-based page and turn it into a SkipCount offset, with MaxResultCount as
 * the page size. Maps are LinkedHashMaps, so keys keep insertion order.
 */
package app.api;

import android.text.TextUtils;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.MultiGroup;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.MineCollectBean;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import app.http.LoadingView;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

public class StudentApi {
    public StudentApi() {
    }

    /**
     * Java initializes this nested class, and so creates the shared instance, only when
     * getInstance first touches it.
     */
    public static class StudentApiHolder {
        public static StudentApi instance = new StudentApi();
    }

    public static StudentApi getInstance() {
        return StudentApiHolder.instance;
    }


    /**
     * 获取当前学生信息
     */
    public Observable<HttpResult<PersonalBean>> getCurrentStudent() {
        // No parameters are sent.
        return ApiClient.getInstance()
                .getApiService()
                .getCurrentStudent()
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 修改学生昵称和头像
     */
    public Observable<HttpResult<String>> modifyStudent(String name, String headImg) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("nickName", name);
        map.put("headImg", headImg);
        // Only the nickname and avatar come from the caller. Every call sends sex 0 and empty
        // strings for phone, email and qq.
        map.put("sex", 0);
        map.put("phone", "");
        map.put("email", "");
        map.put("qq", "");

        return ApiClient.getInstance()
                .getApiService()
                .ModifyStudent(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 判断资源是否添加到我的课程
     */
    public Observable<HttpResult<Boolean>> isMyResourceExist(String categoryId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The category id goes under the lowercase key categoryId.
        map.put("categoryId", categoryId);
        return ApiClient.getInstance()
                .getApiService()
                .getMyResouceExist(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取我的收藏
     */
    public Observable<HttpResult<PageBean<MineCollectBean>>> getCollect(int page, int maxCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Favourites are sorted by StartTime, newest first.
        map.put("Sorting", "StartTime Desc");
        // page is 1-based. For example, page 1 gives offset 0, and page 4 with maxCount 10 gives
        // 30.
        map.put("SkipCount", (page - 1) * maxCount);
        map.put("MaxResultCount", maxCount);
        return ApiClient.getInstance()
                .getApiService()
                .GetCollect(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 使用cdKey
     */
    public Observable<HttpResult<String>> useCdKey(String Cdkey) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The key is sent under Cdkey exactly as given.
        map.put("Cdkey", Cdkey);

        return ApiClient.getInstance()
                .getApiService()
                .UseCdKey(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取订单信息
     */
    public Observable<HttpResult<PageBean<OrderBean>>> getOrders(String paymentStatus, int page, int maxCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The payment status is a string filter. Page 2 with maxCount 10 sends SkipCount 10 and
        // MaxResultCount 10.
        map.put("PaymentStatus", paymentStatus);
        map.put("Sorting", "creationTime desc");
        map.put("SkipCount", (page - 1) * maxCount);
        map.put("MaxResultCount", maxCount);
        return ApiClient.getInstance()
                .getApiService()
                .getOrder(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取我的学习记录
     */
    public Observable<HttpResult<PageBean<StudentRecordBean>>> getRecords(String categoryId, int page, int maxCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the
        // CategoryId key is left out rather than sent empty.
        if (!TextUtils.isEmpty(categoryId))
            map.put("CategoryId", categoryId);

        map.put("Sorting", "creationTime desc");
        // The offset rule is the same as the other paged calls: page 1 gives 0, and page 3 with
        // maxCount 20 gives 40.
        map.put("SkipCount", (page - 1) * maxCount);
        map.put("MaxResultCount", maxCount);
        return ApiClient.getInstance()
                .getApiService()
                .getRecord(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取学生资源
     */
    public Observable<HttpResult<PageBean<StudentResourceBean>>> getResources(int resourceTypeEnum, int page, int maxCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Here resourceTypeEnum is an int, and results are sorted by creationTime, newest first.
        map.put("resourceTypeEnum", resourceTypeEnum);
        map.put("Sorting", "creationTime desc");
        map.put("SkipCount", (page - 1) * maxCount);
        map.put("MaxResultCount", maxCount);
        return ApiClient.getInstance()
                .getApiService()
                .getResource(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 重置密码
     */
    public Observable<HttpResult<String>> resetPassword(String password, String oldPassword) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The new and old passwords travel in one map under separate keys, spelled as they stand.
        map.put("password", password);
        map.put("oldPasswrod", oldPassword);
        return ApiClient.getInstance()
                .getApiService()
                .ReSetPassword(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取用户可以购买的课程的分类
     */
    public Observable<HttpResult<List<String>>> getBuyCourseSubjects(LoadingView loadingView) {
        // No parameters are sent.
        return ApiClient.getInstance()
                .getApiService()
                .getBuyCourseSubject()
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取订单确认页面信息
     */
    public Observable<HttpResult<String>> getActivityOrder(String id, String acticityId, String couponsId, String groupPurchaseDetailId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // All four ids are put even when some are null. The group variant below adds one more key.
        map.put("id", id);
        map.put("ActicityId", acticityId);
        map.put("CouponsId", couponsId);
        map.put("GroupPurchaseDetailId", groupPurchaseDetailId);
        return ApiClient.getInstance()
                .getApiService()
                .getActivityOrder(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取订单确认页面信息（附带多组选择）
     */
    public Observable<HttpResult<String>> getActivityOrderWithGroup(String id, String acticityId, String couponsId, String groupPurchaseDetailId, MultiGroup multiGroup) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The keys and the service method match getActivityOrder, plus MultiGroupSelectedDto,
        // which holds the MultiGroup object itself rather than a string.
        map.put("id", id);
        map.put("ActicityId", acticityId);
        map.put("CouponsId", couponsId);
        map.put("GroupPurchaseDetailId", groupPurchaseDetailId);
        map.put("MultiGroupSelectedDto", multiGroup);
        return ApiClient.getInstance()
                .getApiService()
                .getActivityOrder(map)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取考试订单确认页面信息
     */
    public Observable<HttpResult<String>> getExamOrder(String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Only the id is sent.
        map.put("id", id);
        return ApiClient.getInstance()
                .getApiService()
                .getExamOrder(map)
                .compose(BaseApi.defaultTransformer());
    }
}
