/*
 * Wraps the Q&A endpoints of the shared ApiClient service. It covers categories, a real-name
 * check, and posting, appending to, loading, listing and liking questions. It also covers
 * creating, listing and deleting comments and their detail entries. Each method builds a small
 * insertion-ordered map and passes it straight to one service call, and the list methods turn a
 * one-based page number into SkipCount and MaxResultCount. The id key names differ from call to
 * call (id, questionId, questionCommentId, questionCommentDetailId), so each payload has to be
 * kept as written.
 */
package app.api;

import android.text.TextUtils;

import app.http.LoadingView;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.answering.model.CategoryListBean;
import com.garrotec.lyjy.ui.main.answering.model.GetCommentBean;
import com.garrotec.lyjy.ui.main.answering.model.GetDetailListBean;
import com.garrotec.lyjy.ui.main.answering.model.GetListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionDetailsBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionListBean;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

public class QuestionApi {

    /**
     * Returns the instance created once, when QuestionApiHolder is first initialized.
     */
    public static QuestionApi getInstance() {
        return QuestionApi.QuestionApiHolder.instance;
    }

    public static class QuestionApiHolder {

        public static QuestionApi instance = new QuestionApi();
    }

    public QuestionApi() {
    }

    public Observable<HttpResult<List<CategoryListBean>>> getCategories() {
        return ApiClient
                .getInstance()
                .getApiService()
                .CategoryList()
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult> checkRealName(String name, String idCard, String phone, String captcha) {
        // All four values are sent as given, with no empty check.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("name", name);
        params.put("idCard", idCard);
        params.put("phone", phone);
        params.put("captcha", captcha);
        return ApiClient
                .getInstance()
                .getApiService()
                .CheckRealName(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * The only request here that composes loadingTransformer and passes loadingView
     * through. The others use defaultTransformer with no loading view.
     */
    public Observable<HttpResult<String>> addQuestion(LoadingView loadingView, List<String> quesClassId, String contents, String questionImgList) {
        // quesClassId goes in as the List object itself. imgStr is left out when questionImgList
        // is null or empty, so a text-only question sends just two keys.
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("quesClassId", quesClassId);
        param.put("contents", contents);
        if (!TextUtils.isEmpty(questionImgList))
            param.put("imgStr", questionImgList);
        return ApiClient
                .getInstance()
                .getApiService()
                .AddQuestion(param)
                .compose(BaseApi.loadingTransformer(loadingView));
    }

    public Observable<HttpResult<QuestionDetailsBean>> getQuestion(String id) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // Loads one question's details by its id.
        params.put("id", id);
        return ApiClient
                .getInstance()
                .getApiService()
                .getQuestion(params)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<String>> appendQuestion(String questionId, String remark, String remarkImgList) {
        // Unlike addQuestion, imgUrl is always put, so a null or empty remarkImgList is still sent
        // under that key.
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("questionId", questionId);
        param.put("remark", remark);
        param.put("imgUrl", remarkImgList);
        return ApiClient
                .getInstance()
                .getApiService()
                .Questioning(param)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<QuestionListBean>> getStudentQuestionList(int questionQueryEnum, int pageIndex, int pageSize) {
        // The student view is fixed: IsStudent is true, no CategoryId is sent, and the newest come
        // first. pageIndex 2 with pageSize 20 skips 20.
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("QuestionQueryEnum", questionQueryEnum);
        param.put("IsStudent", true);
        param.put("Sorting", "CreationTime Desc");
        param.put("SkipCount", (pageIndex - 1) * pageSize);
        param.put("MaxResultCount", pageSize);
        return ApiClient
                .getInstance()
                .getApiService()
                .QuestionList(param)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<QuestionListBean>> getQuestionList(int questionQueryEnum, String categoryId, boolean isTeacher, boolean isCreationTime, int pageIndex, int pageSize) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("QuestionQueryEnum", questionQueryEnum);
        param.put("CategoryId", categoryId);
        param.put("IsTeacher", isTeacher);
        // isCreationTime picks the order: true gives CreationTime Desc and false gives IsRecommend
        // Desc. This method shares the QuestionList endpoint with getStudentQuestionList but sends
        // CategoryId and IsTeacher instead of IsStudent.
        param.put("Sorting", isCreationTime ? "CreationTime Desc" : "IsRecommend Desc");
        param.put("SkipCount", (pageIndex - 1) * pageSize);
        param.put("MaxResultCount", pageSize);
        return ApiClient
                .getInstance()
                .getApiService()
                .QuestionList(param)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * id
     * questionLikeEnum
     */

    public Observable<HttpResult<Integer>> likeQuestion(String id, int questionLikeEnum) {
        // Sends the question id and the like enum value, and the response is an Integer.
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("id", id);
        param.put("questionLikeEnum", questionLikeEnum);
        return ApiClient
                .getInstance()
                .getApiService()
                .QuestionLike(param)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * id
     * skipCount
     * maxResultCount
     * Sorting*
     */

    public Observable<HttpResult<GetListBean>> getCommentList(String id, int pageIndex, int pageSize) {
        // Sorted by creationTime with no direction suffix, unlike the Desc sorts on the question
        // lists; paging is one-based as in the lists above.
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("id", id);
        param.put("Sorting", "creationTime");
        param.put("SkipCount", (pageIndex - 1) * pageSize);
        param.put("MaxResultCount", pageSize);
        return ApiClient
                .getInstance()
                .getApiService()
                .GetList(param)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<GetCommentBean>> getComment(String questionCommentId) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        // The comment id goes out under the key id here, whereas deleteComment sends the same kind
        // of value as questionCommentId.
        param.put("id", questionCommentId);
        return ApiClient
                .getInstance()
                .getApiService()
                .GetComment(param)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * questionId
     * commentText
     */

    public Observable<HttpResult<GetCommentBean>> createComment(String questionId, String commentText) {
        // The new comment comes back as a GetCommentBean, the same type getComment returns.
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("questionId", questionId);
        param.put("commentText", commentText);
        return ApiClient
                .getInstance()
                .getApiService()
                .CreateComment(param)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<String>> deleteComment(String questionCommentId) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("questionCommentId", questionCommentId);
        return ApiClient
                .getInstance()
                .getApiService()
                .DeleteComment(param)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<GetDetailListBean>> createCommentDetail(String questionCommentId, String questionCommentDetailId, String commentText) {
        // Both the comment id and a detail id are put, each even when null, and the result is a
        // GetDetailListBean.
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("questionCommentId", questionCommentId);
        param.put("questionCommentDetailId", questionCommentDetailId);
        param.put("commentText", commentText);
        return ApiClient
                .getInstance()
                .getApiService()
                .CreateCommentDetail(param)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * id
     * skipCount
     * maxResultCount
     * Sorting*
     */

    public Observable<HttpResult<GetDetailListBean>> getDetailList(String id, int pageIndex, int pageSize) {
        // Same map shape as getCommentList; only the GetDetailList endpoint and the result type
        // differ.
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("id", id);
        param.put("Sorting", "creationTime");
        param.put("SkipCount", (pageIndex - 1) * pageSize);
        param.put("MaxResultCount", pageSize);
        return ApiClient
                .getInstance()
                .getApiService()
                .GetDetailList(param)
                .compose(BaseApi.defaultTransformer());
    }

    public Observable<HttpResult<String>> deleteCommentDetail(String questionCommentDetailId) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        // Deletion keys on questionCommentDetailId alone, with no comment id in the map.
        param.put("questionCommentDetailId", questionCommentDetailId);
        return ApiClient
                .getInstance()
                .getApiService()
                .DeleteCommentDetail(param)
                .compose(BaseApi.defaultTransformer());
    }
}
