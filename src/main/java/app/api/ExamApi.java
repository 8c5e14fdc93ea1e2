/*
 * Wraps the exam and question-bank endpoints of the shared ApiClient service. Each method copies
 * its arguments into an insertion-ordered map, hands it to one service call and composes
 * BaseApi.defaultTransformer() onto the returned Observable. Seven methods first pass the map
 * through the inherited toRequestBody: the two favorite calls, submitAnswer, both summary calls,
 * judgeExam and getAnswerLogPage. The rest hand the map over directly. The class keeps no state of
 * its own besides the shared instance, and the user id is read from UserSession at call time.
 * submitAnswer and judgeExam both name an attempt with the same anwserLogId key.
 */
package app.api;

import android.text.TextUtils;

import app.http.LoadingView;
import app.util.UserSession;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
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

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

public class ExamApi extends BaseApi {

    /**
     * Returns the instance held by ExamApiHolder. The holder class is initialized on the first
     * call, and JVM class initialization runs that field assignment once, even when several
     * threads make the first call together.
     */
    public static ExamApi getInstance() {
        return ExamApi.ExamApiHolder.instance;
    }

    public ExamApi() {
    }

    public static class ExamApiHolder {

        public static ExamApi instance = new ExamApi();
    }

    //试卷
    public Observable<HttpResult<PageBean<QBBean>>> getExamList(String categoryId, String paperType, int pageIndex, int pageSize) {
        // Paging is one-based: SkipCount is (pageIndex - 1) * pageSize, so page 3 with pageSize 20
        // skips 40 entries and asks for at most 20, while page 1 skips none. The keys here are
        // capitalized, unlike the lowercase ones in getAnswerLogPage, and they are sent exactly as
        // written.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("PaperTypeId", paperType);
        params.put("CategoryId", categoryId);
        params.put("Sorting", "sort");
        params.put("SkipCount", (pageIndex - 1) * pageSize);
        params.put("MaxResultCount", pageSize);
        return ApiClient.getInstance()
                .getApiService()
                .ExamList(params)
                .compose(BaseApi.defaultTransformer());
    }

    //删除用户的收藏夹+ExamId+QuestionId
    public Observable<HttpResult> deleteFavorite(String examId, String questionId) {
        // userId is not a parameter; it is whatever UserSession holds when this method runs.
        // toRequestBody wraps the map before it reaches the service.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("examId", examId);
        params.put("questionId", questionId);
        params.put("userId", UserSession.getUserId());
        return ApiClient.getInstance()
                .getApiService()
                .ExamDeleteFavorites(toRequestBody(params))
                .compose(BaseApi.defaultTransformer());
    }

    //增加试题到用户的收藏夹
    public Observable<HttpResult> addFavorite(String examId, String questionId) {
        // Builds the same three keys as deleteFavorite and differs only in the service call, so a
        // change to either payload belongs in both.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("examId", examId);
        params.put("questionId", questionId);
        params.put("userId", UserSession.getUserId());
        return ApiClient.getInstance()
                .getApiService()
                .ExamAddFavorites(toRequestBody(params))
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 章节列表
     *
     * @param categoryId
     * @return
     */
    public Observable<HttpResult<List<QBBean>>> getChapters(String categoryId) {
        // Uses the same ExamQueryChapter endpoint as getChaptersByType, but this variant never
        // sends a paper type.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CategoryId", categoryId);
        return ApiClient.getInstance()
                .getApiService()
                .ExamQueryChapter(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 章节列表类型练习
     *
     * @param categoryId
     * @return
     */
    public Observable<HttpResult<List<QBBean>>> getChaptersByType(String categoryId, String paperType) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CategoryId", categoryId);
        // TextUtils.isEmpty is true for both null and "", so either value drops the paperType key,
        // and the request then matches getChapters(categoryId) exactly.
        if (!TextUtils.isEmpty(paperType))
            params.put("paperType", paperType);
        return ApiClient.getInstance()
                .getApiService()
                .ExamQueryChapter(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 顺序练习
     *
     * @param categoryId
     */
    public Observable<HttpResult<QBDayLxBean>> getDayChapters(String categoryId, String paperType) {
        // Unlike getChaptersByType, paperType is always put, even when null or empty. The call
        // goes to ExamQueryChapter2, whose result is a single QBDayLxBean rather than a list.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CategoryId", categoryId);
        params.put("paperType", paperType);
        return ApiClient.getInstance()
                .getApiService()
                .ExamQueryChapter2(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * Looks up one exam under the capitalized ExamId key and returns its ExamInfoBean.
     */
    public Observable<HttpResult<ExamInfoBean>> getExamInfo(final String examId) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ExamId", examId);
        return ApiClient.getInstance()
                .getApiService()
                .ExamInfo(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 我的错题本列表
     *
     * @param categoryId
     */
    public Observable<HttpResult<List<QBCollectBean>>> getErrorList(String categoryId, String paperType) {
        // Both keys are put even when empty. getFavoriteList builds the same two-key map and gets
        // the same QBCollectBean list type, from ExamFavorites instead.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CategoryId", categoryId);
        params.put("PaperType", paperType);
        return ApiClient.getInstance()
                .getApiService()
                .ExamError(params)
                .compose(BaseApi.defaultTransformer());
    }

    //根据试卷id
    public Observable<HttpResult<PaperBuyedBean>> checkIsBought(String examId) {
        // Sends only examId; the bought state comes back inside a PaperBuyedBean.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("examId", examId);
        return ApiClient.getInstance()
                .getApiService()
                .ExamCheckIsBuyed(params)
                .compose(BaseApi.defaultTransformer());
    }

    //开始收藏夹考试+ExamId
    public Observable<HttpResult<ExamDetailBean>> startFavoriteExam(String examId, boolean restart) {

        // restart goes in as a Boolean, not a string. startErrorBookExam and startKnowledgeExam
        // send the same examId and restart keys to their own endpoints, and each one returns an
        // ExamDetailBean.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("examId", examId);
        params.put("restart", restart);

        return ApiClient
                .getInstance()
                .getApiService()
                .ExamStartFavoriteExam(params)
                .compose(BaseApi.defaultTransformer());
    }

    //开始考试+ ExamId
    public Observable<HttpResult<ExamDetailBean>> startErrorBookExam(String examId, boolean restart) {

        // Same payload as startFavoriteExam; only the service method differs.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("examId", examId);
        params.put("restart", restart);

        return ApiClient
                .getInstance()
                .getApiService()
                .ExamStartErrorBookExam(params)
                .compose(BaseApi.defaultTransformer());
    }

    //收藏列表+CategoryId,PaperType
    public Observable<HttpResult<List<QBCollectBean>>> getFavoriteList(String categoryId, String paperType) {

        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CategoryId", categoryId);
        params.put("PaperType", paperType);

        return ApiClient
                .getInstance()
                .getApiService()
                .ExamFavorites(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * Puts adminBaseResourceId ahead of the examId and restart keys that the other start methods
     * send; isRestart maps to the restart key.
     */
    public Observable<HttpResult<ExamDetailBean>> startKnowledgeExam(String adminBaseResourceId, String examId, boolean isRestart) {

        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("adminBaseResourceId", adminBaseResourceId);
        params.put("examId", examId);
        params.put("restart", isRestart);

        return ApiClient
                .getInstance()
                .getApiService()
                .ExamStartKS(params)
                .compose(BaseApi.defaultTransformer());
    }

    //提交试题+AnwserLogId+QuestionId+UserAnwser+IsViewAnalysis
    public Observable<HttpResult<Boolean>> submitAnswer(String anwserLogId, String questionId, String userAnwser, boolean isViewAnalysis, int elapsedTime) {

        // The four base keys are always sent, and isViewAnalysis goes in as a Boolean.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("anwserLogId", anwserLogId);
        params.put("questionId", questionId);
        params.put("isViewAnalysis", isViewAnalysis);
        params.put("userAnwser", userAnwser);
        // elapsedInSecond is sent only for positive values. A time of 0 or below leaves the key
        // out entirely, while 45 sends elapsedInSecond=45.
        if (elapsedTime > 0)
            params.put("elapsedInSecond", elapsedTime);
        return ApiClient
                .getInstance()
                .getApiService()
                .ExamSubmitAnswer(toRequestBody(params))
                .compose(BaseApi.defaultTransformer());
    }

    //获取单次考试成绩刷新接口+ExamId
    public Observable<HttpResult<ExamResultBean>> getExamSummary(String examId) {

        // Only examId is sent, wrapped by toRequestBody, unlike the plain-map lookups above.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("examId", examId);

        return ApiClient
                .getInstance()
                .getApiService()
                .ExamGetSingleExamSummaryInfo(toRequestBody(params))
                .compose(BaseApi.defaultTransformer());
    }

    //考试成绩刷新-总统计接口,
    //ExamId, //章节编号（章节练习时使用）
    public Observable<HttpResult<ExamResultBean>> getSummaryInfo(String examId, String categoryId) {

        // Returns the same ExamResultBean type as getExamSummary, but from the summary endpoint.
        // CategoryId is put even when null.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("examId", examId);
        params.put("CategoryId", categoryId);

        return ApiClient
                .getInstance()
                .getApiService()
                .ExamGetSummeryExamSummaryInfo(toRequestBody(params))
                .compose(BaseApi.defaultTransformer());
    }

    //交卷收卷
    public Observable<HttpResult<ExamResultBean>> judgeExam(String answerLogId) {

        // The answerLogId argument goes out under the anwserLogId key, the same spelling
        // submitAnswer uses.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("anwserLogId", answerLogId);

        return ApiClient
                .getInstance()
                .getApiService()
                .ExamJudgment(toRequestBody(params))
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * Takes no parameters and builds no map; the result is typed as a list of QBBean.
     */
    public Observable<HttpResult<List<QBBean>>> getAnswerLogs() {
        return ApiClient
                .getInstance()
                .getApiService()
                .ExamAnswerLogById()
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取最后一次做题记录部分信息
     * params: categoryId
     */
    public Observable<HttpResult<LastExamLogInfo>> getLastExamLogInfo(String examId) {
        // The single argument is sent under the key categoryId.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("categoryId", examId);
        return ApiClient
                .getInstance()
                .getApiService()
                .getLastExamLogInfo(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 获取题库总数据统计
     * params: subjectId
     */
    public Observable<HttpResult<QbPageBean>> getTotalStatistics(LoadingView loadingView, String subjectId) {
        // Only subjectId goes into the request, and the result is a QbPageBean.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("subjectId", subjectId);
        return ApiClient
                .getInstance()
                .getApiService()
                .getTotalStatistics(params)
                .compose(BaseApi.defaultTransformer());
    }

    /**
     * 答题记录列表
     *
     * @param categoryId
     * @param paperType
     * @param pageIndex
     * @param pageSize
     */
    public Observable<HttpResult<PageBean<QBRecordBean>>> getAnswerLogPage(String categoryId,
                                                                           String paperType, int pageIndex, int pageSize) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("categoryId", categoryId);
        // paperType is dropped when null or empty, as in getChaptersByType. Paging follows
        // getExamList but with lowercase keys, so page 2 of size 10 sends skipCount 10 and
        // maxResultCount 10.
        if (!TextUtils.isEmpty(paperType))
            params.put("paperType", paperType);
        params.put("sorting", "sort");
        params.put("skipCount", (pageIndex - 1) * pageSize);
        params.put("maxResultCount", pageSize);
        return ApiClient.getInstance()
                .getApiService()
                .ExamQueryExamAnswerLog(toRequestBody(params))
                .compose(BaseApi.defaultTransformer());
    }


}
