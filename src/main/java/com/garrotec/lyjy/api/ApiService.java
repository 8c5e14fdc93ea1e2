/*
 * Declares each endpoint for Retrofit, which ApiClient turns into an implementation against its
 * base URL, so every call also gets the Authorization and Abp.TenantId headers whenever a session
 * is stored. Map bodies go through the Gson converter as one JSON object whose keys are exactly
 * the map's keys, RequestBody bodies are sent unconverted, and methods without a parameter send an
 * empty body. Each result is read by Gson into the HttpResult type the method names and delivered
 * through the Observable from RxCallAdapterFactory. UpLoadFile is the one call without a fixed
 * api/ path: its @Url replaces the path, and @PartMap sends each entry as a form-data part named
 * by its key.
 */
package com.garrotec.lyjy.api;

import com.garrotec.lyjy.ui.common.model.CheckIllegalWordBean;
import com.garrotec.lyjy.ui.common.model.LearningDowndload;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;
import com.garrotec.lyjy.ui.common.model.OrganizationBean;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.SignAgreement;
import com.garrotec.lyjy.ui.common.model.SystemDetailsBean;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean;
import com.garrotec.lyjy.ui.main.curriculum.model.ReplayBean;
import com.garrotec.lyjy.ui.main.curriculum.model.TeachersAndDataBean;
import com.garrotec.lyjy.ui.main.cytalia.model.LiveCourseBean;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;
import com.garrotec.lyjy.ui.main.mine.model.MineCollectBean;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import com.garrotec.lyjy.ui.common.model.ExamPathBean;
import com.garrotec.lyjy.ui.common.model.UnifyCourse;
import com.garrotec.lyjy.ui.main.cytalia.model.MyCategoryResourceBean;
import com.garrotec.lyjy.ui.main.cytalia.model.MyIncludeResourceBean;
import com.garrotec.lyjy.ui.main.cytalia.model.MyResourceBean;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.combo.model.ComboDetailBean;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.pay.PayModel;
import com.garrotec.lyjy.ui.common.model.CouponsBean;
import com.garrotec.lyjy.ui.common.model.ShareEarnBean;
import com.garrotec.lyjy.ui.common.model.UploadFileBean;
import com.garrotec.lyjy.ui.main.mine.model.MyCouponBean;
import com.garrotec.lyjy.ui.order.model.ContractBean;
import com.garrotec.lyjy.ui.main.answering.model.CategoryListBean;
import com.garrotec.lyjy.ui.main.answering.model.GetCommentBean;
import com.garrotec.lyjy.ui.main.answering.model.GetDetailListBean;
import com.garrotec.lyjy.ui.main.answering.model.GetListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionDetailsBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionListBean;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.PartMap;
import retrofit2.http.Url;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.main.mine.promotion.model.EarningsRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.model.InviteRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.model.MemberInfo;
import com.garrotec.lyjy.ui.main.mine.promotion.model.OrderRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionConfig;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionInfo;
import com.garrotec.lyjy.ui.main.mine.promotion.model.TransactionRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawRecord;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;
import com.garrotec.lyjy.ui.main.home.model.ADGetListBean;
import com.garrotec.lyjy.ui.main.home.model.HomeBean;
import com.garrotec.lyjy.ui.news.model.NewsBean;
import com.garrotec.lyjy.ui.news.model.NewsCategory;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.main.qb.model.LastExamLogInfo;
import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.main.qb.model.QBCollectBean;
import com.garrotec.lyjy.ui.main.qb.model.QBDayLxBean;
import com.garrotec.lyjy.ui.main.qb.model.QBRecordBean;
import com.garrotec.lyjy.ui.main.qb.model.QbPageBean;

/**
 * The server's endpoints: each is a POST to api/NAME with its parameters as a JSON body, answered
 * with the HttpResult envelope.
 */
public interface ApiService {
    /**
     * Path strings must stay exactly as written, including case, since some start in lower case
     * (getOrder) and some in upper case (GetUserInfo). Keys inside params are not checked here; a
     * misspelt key is sent as is. With no token stored, this call goes out with neither session
     * header.
     */
    @POST("api/CheckVersion")
    Observable<HttpResult<VersionInfoBean>> CheckVersion(@Body Map<String, Object> params);

    /**
     * A raw HttpResult leaves result untyped: Gson reads it as Object, so a JSON object arrives as
     * a map and a number as a Double, and only code, message and success keep their declared
     * types.
     */
    @POST("api/SendCode")
    Observable<HttpResult> SendCode(@Body Map<String, Object> params);

    /**
     * GetUserList and GetTenantList both return lists of UserBean, and GetUserInfo returns a
     * single UserBean.
     */
    @POST("api/GetUserList")
    Observable<HttpResult<List<UserBean>>> GetUserList(@Body Map<String, Object> params);

    /**
     * GetTenantByAccount and GetTenant both yield a TenantBean, the type that
     * UserSession.saveTenant stores as the session.
     */
    @POST("api/GetTenantByAccount")
    Observable<HttpResult<TenantBean>> GetTenantByAccount(@Body Map<String, Object> params);

    @POST("api/GetTenant")
    Observable<HttpResult<TenantBean>> GetTenant(@Body Map<String, Object> params);

    /**
     * This call sends an empty body, so the only per-user data it carries is the pair of headers
     * ApiClient adds from the stored session; the same holds for every method here without a
     * parameter.
     */
    @POST("api/GetTenantList")
    Observable<HttpResult<List<UserBean>>> GetTenantList();

    @POST("api/GetUserInfo")
    Observable<HttpResult<UserBean>> GetUserInfo(@Body Map<String, Object> params);

    @POST("api/GetUserSubject")
    Observable<HttpResult<UserSubject>> GetUserSubject();

    /**
     * Logout and CloseAccount read the token when the request is built, so clearing UserSession
     * before the request goes out would send it without the Authorization header.
     */
    @POST("api/Logout")
    Observable<HttpResult<String>> Logout();

    @POST("api/CloseAccount")
    Observable<HttpResult<String>> CloseAccount();

    @POST("api/GetOrganizationInfo")
    Observable<HttpResult<OrganizationBean>> GetOrganizationInfo();

    @POST("api/GetCategoryTree")
    Observable<HttpResult<List<Subject>>> GetCategoryTree();

    /**
     * Declares ArrayList rather than List, and Gson builds the concrete type named here.
     */
    @POST("api/GetSubjectList")
    Observable<HttpResult<ArrayList<Subject>>> GetSubjectList(@Body Map<String, Object> params);

    @POST("api/GetUserCategory")
    Observable<HttpResult<List<Subject>>> GetUserCategory();

    @POST("api/CheckIllegalWord")
    Observable<HttpResult<CheckIllegalWordBean>> CheckIllegalWord(@Body Map<String, Object> params);

    @POST("api/HasNoSignAgreement")
    Observable<HttpResult<SignAgreement>> HasNoSignAgreement(@Body Map<String, Object> params);

    /**
     * Endpoints whose result is PageBean<T> wrap their items in that type; any page parameters go
     * in params under whatever keys the caller chooses.
     */
    @POST("api/GetCollect")
    Observable<HttpResult<PageBean<MineCollectBean>>> GetCollect(@Body Map<String, Object> params);

    @POST("api/ModifyStudent")
    Observable<HttpResult<String>> ModifyStudent(@Body Map<String, Object> params);

    @POST("api/ReSetPassword")
    Observable<HttpResult<String>> ReSetPassword(@Body Map<String, Object> params);

    @POST("api/UseCdKey")
    Observable<HttpResult<String>> UseCdKey(@Body Map<String, Object> params);

    @POST("api/getActivityOrder")
    Observable<HttpResult<String>> getActivityOrder(@Body Map<String, Object> params);

    @POST("api/getBuyCourseSubject")
    Observable<HttpResult<List<String>>> getBuyCourseSubject();

    @POST("api/getCurrentStudent")
    Observable<HttpResult<PersonalBean>> getCurrentStudent();

    @POST("api/getExamOrder")
    Observable<HttpResult<String>> getExamOrder(@Body Map<String, Object> params);

    /**
     * getMyResouceExist, IsCollect and ExamSubmitAnswer return a Boolean object, so result is null
     * when the server sends none, and unboxing it to boolean then throws a NullPointerException.
     */
    @POST("api/getMyResouceExist")
    Observable<HttpResult<Boolean>> getMyResouceExist(@Body Map<String, Object> params);

    @POST("api/getOrder")
    Observable<HttpResult<PageBean<OrderBean>>> getOrder(@Body Map<String, Object> params);

    @POST("api/getRecord")
    Observable<HttpResult<PageBean<StudentRecordBean>>> getRecord(@Body Map<String, Object> params);

    @POST("api/getResource")
    Observable<HttpResult<PageBean<StudentResourceBean>>> getResource(@Body Map<String, Object> params);

    @POST("api/AddCourseCollect")
    Observable<HttpResult<String>> AddCourseCollect(@Body Map<String, Object> params);

    @POST("api/CompleteVideo")
    Observable<HttpResult<String>> CompleteVideo(@Body Map<String, Object> params);

    @POST("api/GetOrgResPic")
    Observable<HttpResult<ThirdOrganization>> GetOrgResPic(@Query("orgId") String orgId);

    @POST("api/IsCollect")
    Observable<HttpResult<Boolean>> IsCollect(@Body Map<String, Object> params);

    @POST("api/RemoveCourseCollect")
    Observable<HttpResult<String>> RemoveCourseCollect(@Body Map<String, Object> params);

    @POST("api/Seach")
    Observable<HttpResult<List<SeachBean>>> Seach(@Body Map<String, Object> params);

    @POST("api/UpdateStudyTime")
    Observable<HttpResult<String>> UpdateStudyTime(@Body Map<String, Object> params);

    /**
     * getCourse and getCourseVideo both return CourseDetailsBean and differ only in their paths.
     */
    @POST("api/getCourse")
    Observable<HttpResult<CourseDetailsBean>> getCourse(@Body Map<String, Object> params);

    @POST("api/getCourseVideo")
    Observable<HttpResult<CourseDetailsBean>> getCourseVideo(@Body Map<String, Object> params);

    @POST("api/getGroupCourse")
    Observable<HttpResult<PageBean<GroupCourseBean>>> getGroupCourse(@Body Map<String, Object> params);

    @POST("api/getPractice")
    Observable<HttpResult<List<PracticeBean>>> getPractice(@Body Map<String, Object> params);

    @POST("api/getRealVideoPath")
    Observable<HttpResult<String>> getRealVideoPath(@Body Map<String, Object> params);

    @POST("api/getTextual")
    Observable<HttpResult<List<TextualBean>>> getTextual(@Body Map<String, Object> params);

    @POST("api/getTextualGroupCourse")
    Observable<HttpResult<CourseListBean>> getTextualGroupCourse(@Body Map<String, Object> params);

    @POST("api/GetLearningDownloads")
    Observable<HttpResult<PageBean<LearningDowndload>>> GetLearningDownloads(@Body Map<String, Object> params);

    @POST("api/UpdateDownloadStatus")
    Observable<HttpResult<String>> UpdateDownloadStatus(@Body Map<String, Object> params);
    @POST("api/WillLive")
    Observable<HttpResult<LiveNearBean>> WillLive(@Body Map<String, Object> params);

    @POST("api/getSystemDetails")
    Observable<HttpResult<SystemDetailsBean>> getSystemDetails(@Body Map<String, Object> params);

    @POST("api/getLiveVideo")
    Observable<HttpResult<LiveDetailsBean>> getLiveVideo(@Body Map<String, Object> params);

    @POST("api/getLiveUrl")
    Observable<HttpResult<LiveUrlBean>> getLiveUrl(@Body Map<String, Object> params);

    @POST("api/getMyLiveResource")
    Observable<HttpResult<List<LiveCourseBean>>> getMyLiveResource(@Body Map<String, Object> params);

    @POST("api/getReplay")
    Observable<HttpResult<PageBean<ReplayBean>>> getReplay(@Body Map<String, Object> params);

    @POST("api/getReplayTeachersAndData")
    Observable<HttpResult<TeachersAndDataBean>> getReplayTeachersAndData();

    @POST("api/getSubscribe")
    Observable<HttpResult<String>> getSubscribe(@Body Map<String, Object> params);

    @POST("api/GetExamPath")
    Observable<HttpResult<ExamPathBean>> GetExamPath(@Body Map<String, Object> params);

    @POST("api/GetCategoryResource")
    Observable<HttpResult<MyCategoryResourceBean>> GetCategoryResource(@Body Map<String, Object> params);

    @POST("api/GetMyResources")
    Observable<HttpResult<List<MyResourceBean>>> GetMyResources(@Body Map<String, Object> params);

    @POST("api/GetIncludeResources")
    Observable<HttpResult<List<MyIncludeResourceBean>>> GetIncludeResources(@Body Map<String, Object> params);

    @POST("api/GetCourseList")
    Observable<HttpResult<PageBean<UnifyCourse>>> GetCourseList(@Body Map<String, Object> params);

    @POST("api/GetThirdCourse")
    Observable<HttpResult<CourseBean>> GetThirdCourse(@Body Map<String, Object> params);

    @POST("api/GetComboDetail")
    Observable<HttpResult<ComboDetailBean>> GetComboDetail(@Body Map<String, Object> params);

    @POST("api/GetComboCourses")
    Observable<HttpResult<ComboCourseBean>> GetComboCourses(@Body Map<String, Object> params);


    /**
     * Returns one OrderBean, the same item type that getOrder pages through.
     */
    @POST("api/getOrderDetail")
    Observable<HttpResult<OrderBean>> getOrderDetail(@Body Map<String, Object> params);

    @POST("api/SignOrderContract")
    Observable<HttpResult<ContractBean>> SignOrderContract(@Body Map<String, Object> params);

    /**
     * pay reads its result into a PayModel, while alipay gets a bare String; both send params as a
     * JSON body like the other endpoints.
     */
    @POST("api/pay")
    Observable<HttpResult<PayModel>> pay(@Body Map<String, Object> params);

    @POST("api/alipay")
    Observable<HttpResult<String>> alipay(@Body Map<String, Object> params);

    /**
     * GetCoupons returns one CouponsBean and GetCoupon a bare String, and MyCoupons pages
     * MyCouponBean items; the paths differ by a single letter, so the right one must be chosen
     * with care.
     */
    @POST("api/GetCoupons")
    Observable<HttpResult<CouponsBean>> GetCoupons(@Body Map<String, Object> params);

    @POST("api/GetCoupon")
    Observable<HttpResult<String>> GetCoupon(@Body Map<String, Object> params);

    @POST("api/MyCoupons")
    Observable<HttpResult<PageBean<MyCouponBean>>> MyCoupons(@Body Map<String, Object> params);

    @POST("api/GetShareEarnList")
    Observable<HttpResult<List<ShareEarnBean>>> GetShareEarnList(@Body Map<String, Object> params);

    @POST("api/CategoryList")
    Observable<HttpResult<List<CategoryListBean>>> CategoryList();

    @POST("api/CheckRealName")
    Observable<HttpResult> CheckRealName(@Body Map<String, Object> params);

    @POST("api/AddQuestion")
    Observable<HttpResult<String>> AddQuestion(@Body Map<String, Object> params);

    @POST("api/getQuestion")
    Observable<HttpResult<QuestionDetailsBean>> getQuestion(@Body Map<String, Object> params);

    @POST("api/Questioning")
    Observable<HttpResult<String>> Questioning(@Body Map<String, Object> params);

    @POST("api/QuestionList")
    Observable<HttpResult<QuestionListBean>> QuestionList(@Body Map<String, Object> params);

    /**
     * Returns an Integer object, which is null when the server sends no result.
     */
    @POST("api/QuestionLike")
    Observable<HttpResult<Integer>> QuestionLike(@Body Map<String, Object> params);

    @POST("api/GetList")
    Observable<HttpResult<GetListBean>> GetList(@Body Map<String, Object> params);

    @POST("api/GetComment")
    Observable<HttpResult<GetCommentBean>> GetComment(@Body Map<String, Object> params);

    /**
     * CreateComment returns the same GetCommentBean type that GetComment reads, and
     * CreateCommentDetail the GetDetailListBean that GetDetailList reads, so one model class
     * serves both the list and the created item.
     */
    @POST("api/CreateComment")
    Observable<HttpResult<GetCommentBean>> CreateComment(@Body Map<String, Object> params);

    @POST("api/DeleteComment")
    Observable<HttpResult<String>> DeleteComment(@Body Map<String, Object> params);

    @POST("api/CreateCommentDetail")
    Observable<HttpResult<GetDetailListBean>> CreateCommentDetail(@Body Map<String, Object> params);

    @POST("api/GetDetailList")
    Observable<HttpResult<GetDetailListBean>> GetDetailList(@Body Map<String, Object> params);

    @POST("api/DeleteCommentDetail")
    Observable<HttpResult<String>> DeleteCommentDetail(@Body Map<String, Object> params);

    /**
     * url is relative to the base URL and carries the upload type; the part's name is empty.
     */
    @Multipart
    @POST
    Observable<HttpResult<UploadFileBean>> UpLoadFile(@Url String url, @PartMap Map<String, RequestBody> params);

    @POST("api/GetPolyvConfig")
    Observable<HttpResult<PolyvConfig>> GetPolyvConfig();

    @POST("api/GetStudyRecords")
    Observable<HttpResult<List<CommonVideoRecord>>> GetStudyRecords(@Body Map<String, Object> params);

    @POST("api/GetThirdVideo")
    Observable<HttpResult<ThirdVideo>> GetThirdVideo(@Body Map<String, Object> params);

    /**
     * Promoter, GetPromoterOption, GetTopPromoter and GetPromoterVerify take no parameter, while
     * the promoter record lists take params and return PageBean.
     */
    @POST("api/Promoter")
    Observable<HttpResult<MemberInfo>> Promoter();

    @POST("api/GetPromoterOption")
    Observable<HttpResult<PromotionConfig>> GetPromoterOption();

    @POST("api/BindRecord")
    Observable<HttpResult<PageBean<TransactionRecord>>> BindRecord(@Body Map<String, Object> params);

    @POST("api/GetTopPromoter")
    Observable<HttpResult<List<EarningsRecord>>> GetTopPromoter();

    @POST("api/GetMyTeam")
    Observable<HttpResult<PageBean<InviteRecord>>> GetMyTeam(@Body Map<String, Object> params);

    @POST("api/Record")
    Observable<HttpResult<PageBean<OrderRecord>>> Record(@Body Map<String, Object> params);

    @POST("api/ApplyForPromoter")
    Observable<HttpResult<String>> ApplyForPromoter(@Body Map<String, Object> params);

    @POST("api/GetPromoterVerify")
    Observable<HttpResult<String>> GetPromoterVerify();

    @POST("api/PromoterGoods")
    Observable<HttpResult<PageBean<PromotionInfo>>> PromoterGoods(@Body Map<String, Object> params);

    @POST("api/Withdraw")
    Observable<HttpResult<String>> Withdraw(@Body Map<String, Object> params);

    @POST("api/GetWithdrawRecord")
    Observable<HttpResult<PageBean<WithdrawRecord>>> GetWithdrawRecord(@Body Map<String, Object> params);

    @POST("api/GetHomeData")
    Observable<HttpResult<HomeBean>> GetHomeData(@Body Map<String, Object> params);

    @POST("api/GetAdList")
    Observable<HttpResult<ADGetListBean>> GetAdList(@Body Map<String, Object> params);

    @POST("api/GetResourceCategories")
    Observable<HttpResult<List<ResourceCategoryBean>>> GetResourceCategories(@Body Map<String, Object> params);

    /**
     * getNews returns a list of NewsCategory, getNewsList pages NewsBean items, and getNewsDetail
     * returns a single NewsBean.
     */
    @POST("api/getNews")
    Observable<HttpResult<List<NewsCategory>>> getNews(@Body Map<String, Object> params);

    @POST("api/getNewsList")
    Observable<HttpResult<PageBean<NewsBean>>> getNewsList(@Body Map<String, Object> params);

    @POST("api/getNewsDetail")
    Observable<HttpResult<NewsBean>> getNewsDetail(@Body Map<String, Object> params);


    /**
     * ExamList pages QBBean items through PageBean, while ExamQueryChapter returns the same item
     * type as a plain list.
     */
    @POST("api/ExamList")
    Observable<HttpResult<PageBean<QBBean>>> ExamList(@Body Map<String, Object> params);

    /**
     * Endpoints that take a RequestBody bypass the Gson converter: the caller builds the bytes,
     * and the Content-Type sent is the RequestBody's own media type. ExamDeleteFavorites and
     * ExamAddFavorites also declare a raw HttpResult.
     */
    @POST("api/ExamDeleteFavorites")
    Observable<HttpResult> ExamDeleteFavorites(@Body RequestBody body);

    @POST("api/ExamAddFavorites")
    Observable<HttpResult> ExamAddFavorites(@Body RequestBody body);

    @POST("api/ExamQueryChapter")
    Observable<HttpResult<List<QBBean>>> ExamQueryChapter(@Body Map<String, Object> params);

    /**
     * Shares its prefix with ExamQueryChapter but returns QBDayLxBean instead of List<QBBean>;
     * path strings are matched whole.
     */
    @POST("api/ExamQueryChapter2")
    Observable<HttpResult<QBDayLxBean>> ExamQueryChapter2(@Body Map<String, Object> params);

    @POST("api/ExamInfo")
    Observable<HttpResult<ExamInfoBean>> ExamInfo(@Body Map<String, Object> params);

    @POST("api/ExamError")
    Observable<HttpResult<List<QBCollectBean>>> ExamError(@Body Map<String, Object> params);

    @POST("api/ExamCheckIsBuyed")
    Observable<HttpResult<PaperBuyedBean>> ExamCheckIsBuyed(@Body Map<String, Object> params);

    /**
     * ExamStartFavoriteExam, ExamStartErrorBookExam and ExamStartKS all return ExamDetailBean, so
     * one type handles the result of each.
     */
    @POST("api/ExamStartFavoriteExam")
    Observable<HttpResult<ExamDetailBean>> ExamStartFavoriteExam(@Body Map<String, Object> params);

    @POST("api/ExamStartErrorBookExam")
    Observable<HttpResult<ExamDetailBean>> ExamStartErrorBookExam(@Body Map<String, Object> params);

    @POST("api/ExamFavorites")
    Observable<HttpResult<List<QBCollectBean>>> ExamFavorites(@Body Map<String, Object> params);

    @POST("api/ExamStartKS")
    Observable<HttpResult<ExamDetailBean>> ExamStartKS(@Body Map<String, Object> params);

    @POST("api/ExamSubmitAnswer")
    Observable<HttpResult<Boolean>> ExamSubmitAnswer(@Body RequestBody body);

    /**
     * ExamGetSingleExamSummaryInfo, ExamGetSummeryExamSummaryInfo and ExamJudgment all yield
     * ExamResultBean from a body the caller builds.
     */
    @POST("api/ExamGetSingleExamSummaryInfo")
    Observable<HttpResult<ExamResultBean>> ExamGetSingleExamSummaryInfo(@Body RequestBody body);

    @POST("api/ExamGetSummeryExamSummaryInfo")
    Observable<HttpResult<ExamResultBean>> ExamGetSummeryExamSummaryInfo(@Body RequestBody body);

    @POST("api/ExamJudgment")
    Observable<HttpResult<ExamResultBean>> ExamJudgment(@Body RequestBody body);

    /**
     * Sends an empty body, so nothing but the session headers goes with it.
     */
    @POST("api/ExamAnswerLogById")
    Observable<HttpResult<List<QBBean>>> ExamAnswerLogById();

    /**
     * getLastExamLogInfo and getTotalStatistics take a Map like most endpoints, unlike the nearby
     * exam calls built from a RequestBody.
     */
    @POST("api/getLastExamLogInfo")
    Observable<HttpResult<LastExamLogInfo>> getLastExamLogInfo(@Body Map<String, Object> params);

    @POST("api/getTotalStatistics")
    Observable<HttpResult<QbPageBean>> getTotalStatistics(@Body Map<String, Object> params);

    /**
     * Returns a PageBean yet takes a RequestBody, so any page keys sit inside bytes the caller
     * serializes itself.
     */
    @POST("api/ExamQueryExamAnswerLog")
    Observable<HttpResult<PageBean<QBRecordBean>>> ExamQueryExamAnswerLog(@Body RequestBody body);
}
