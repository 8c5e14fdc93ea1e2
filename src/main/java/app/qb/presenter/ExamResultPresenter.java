/*
 * Runs the exam screen's network calls: loading a result summary, loading a result detail, loading
 * the question paper three ways, and submitting one answer. Each method subscribes to one ExamApi
 * request with a ResultObserver built on the presenter's disposables, then forwards the payload to
 * the matching ExamView callback. All three paper loaders end in onExamDetailLoaded, so the view
 * cannot tell which one answered. Submission failures go to onSubmitError and every other failure
 * goes to onError.
 */
package app.qb.presenter;

import app.api.ExamApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;

import app.qb.view.ExamView;

public class ExamResultPresenter extends BasePresenter<ExamView> {
    /**
     * 学习结果
     */
    public void loadExamResult(String examId) {
        // Asks getExamSummary for the exam's summary and passes the payload to onExamResultLoaded
        // unchanged.
        ExamApi.getInstance().getExamSummary(examId).subscribe(new ResultObserver<HttpResult<ExamResultBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                // Both callbacks return when getViewRef() is null, so a reply that arrives after
                // the view reference is cleared is dropped without error.
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamResultBean> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onExamResultLoaded(result.result));
            }
        });
    }

    /**
     * 学习记录详情
     */
    public void loadExamResultDetail(String answerLogId) {
        // Takes an answer-log id, not an exam id, and goes through judgeExam. The reply has the
        // same ExamResultBean type as the summary but lands in onExamResultDetailLoaded, which
        // keeps the two results apart in the view.
        ExamApi.getInstance().judgeExam(answerLogId).subscribe(new ResultObserver<HttpResult<ExamResultBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamResultBean> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onExamResultDetailLoaded(result.result));
            }
        });
    }

    /**
     * 加载考试详情
     */
    public void loadExamDetail(String examId, boolean restart) {
        // Requests the paper through startErrorBookExam, forwards restart untouched, and delivers
        // the paper to onExamDetailLoaded.
        ExamApi.getInstance().startErrorBookExam(examId, restart).subscribe(new ResultObserver<HttpResult<ExamDetailBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamDetailBean> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onExamDetailLoaded(result.result));
            }
        });
    }

    /**
     * 加载考试详情（Code）
     */
    public void loadExamDetailByCode(String adminBaseResourceId, String examId, boolean restart) {
        // Looks the paper up by resource and exam id instead of by exam id alone. restart is passed
        // through as given.
        ExamApi.getInstance().startKnowledgeExam(adminBaseResourceId, examId, restart).subscribe(new ResultObserver<HttpResult<ExamDetailBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamDetailBean> result) {
                if (getViewRef() == null) return;
                // Uses the same view callback as loadExamDetail and loadExamDetailByPaper, so the
                // view handles every paper the same way, whichever request produced it.
                getViewRef().perform(view -> view.onExamDetailLoaded(result.result));
            }
        });
    }

    /**
     * 加载考试详情（ID）
     */
    public void loadExamDetailByPaper(String examId, boolean restart) {
        // Looks the paper up by exam id alone, with the same callbacks as the other detail
        // loaders.
        ExamApi.getInstance().startFavoriteExam(examId, restart).subscribe(new ResultObserver<HttpResult<ExamDetailBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamDetailBean> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onExamDetailLoaded(result.result));
            }
        });
    }

    /**
     * 提交试卷
     */
    public void submitAnswer(String answerLogId, String questionId, String userAnswer, boolean isViewAnalysis, int elapsedTime) {
        // userAnswer and elapsedTime are sent as given, with no checks here.
        ExamApi.getInstance().submitAnswer(answerLogId, questionId, userAnswer, isViewAnalysis, elapsedTime).subscribe(new ResultObserver<HttpResult<Boolean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                // Submission failures use onSubmitError instead of onError, so the view can treat
                // a failed answer apart from a failed load.
                getViewRef().perform(view -> view.onSubmitError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                if (getViewRef() == null) return;
                // The Boolean payload of the reply is passed on as is; this presenter does not
                // read it.
                getViewRef().perform(view -> view.onSubmitted(result.result));
            }
        });
    }

}
