package app.qb.presenter;

import app.api.ExamApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;

import app.qb.view.ExamView;

/**
 * Loads exam results and paper details, and submits answers. Every callback is skipped once the
 * view reference is null.
 */
public class ExamResultPresenter extends BasePresenter<ExamView> {
    /**
     * 学习结果
     */
    public void loadExamResult(String paperId) {
        ExamApi.getInstance().getExamSummary(paperId).subscribe(new ResultObserver<HttpResult<ExamResultBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().run(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamResultBean> result) {
                if (getViewRef() == null) return;
                getViewRef().run(view -> view.onExamResultLoaded(result.result));
            }
        });
    }

    /**
     * 学习记录详情
     */
    public void loadExamResultDetail(String paperLearnResultId) {
        // Uses the same ExamResultBean as loadExamResult, but the result arrives via
        // onExamResultDetailLoaded instead.
        ExamApi.getInstance().judgeExam(paperLearnResultId).subscribe(new ResultObserver<HttpResult<ExamResultBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().run(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamResultBean> result) {
                if (getViewRef() == null) return;
                getViewRef().run(view -> view.onExamResultDetailLoaded(result.result));
            }
        });
    }

    /**
     * 加载考试详情
     */
    public void loadExamDetail(String paperId, boolean isPractice) {
        // loadExamDetail, loadExamDetailByCode and loadExamDetailByPaper all deliver to
        // onExamDetailLoaded. The view cannot tell which request a result came from.
        ExamApi.getInstance().startErrorBookExam(paperId, isPractice).subscribe(new ResultObserver<HttpResult<ExamDetailBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().run(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamDetailBean> result) {
                if (getViewRef() == null) return;
                getViewRef().run(view -> view.onExamDetailLoaded(result.result));
            }
        });
    }

    /**
     * 加载考试详情（Code）
     */
    public void loadExamDetailByCode(String vendorBaseResourceId, String categoryId, boolean isPractice) {
        // Looks the paper up by resource and category instead of by paper id. isPractice is passed
        // through as given.
        ExamApi.getInstance().startKnowledgeExam(vendorBaseResourceId, categoryId, isPractice).subscribe(new ResultObserver<HttpResult<ExamDetailBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().run(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamDetailBean> result) {
                if (getViewRef() == null) return;
                getViewRef().run(view -> view.onExamDetailLoaded(result.result));
            }
        });
    }

    /**
     * 加载考试详情（ID）
     */
    public void loadExamDetailByPaper(String vendorBaseResourceId, boolean isPractice) {
        // Looks the paper up by resource id alone, with the same callbacks as the other detail
        // loaders.
        ExamApi.getInstance().startFavoriteExam(vendorBaseResourceId, isPractice).subscribe(new ResultObserver<HttpResult<ExamDetailBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().run(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamDetailBean> result) {
                if (getViewRef() == null) return;
                getViewRef().run(view -> view.onExamDetailLoaded(result.result));
            }
        });
    }

    /**
     * 提交试卷
     */
    public void submitExam(String vendorBaseResourceId, String learnResultId, String questionAnswerMap, boolean isPractice, int useTime) {
        // questionAnswerMap and useTime are sent as given, with no checks here.
        ExamApi.getInstance().submitAnswer(vendorBaseResourceId, learnResultId, questionAnswerMap, isPractice, useTime).subscribe(new ResultObserver<HttpResult<Boolean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                // Submit failures go to onSubmitError, not onError, so the view can tell them
                // apart from load failures.
                getViewRef().run(view -> view.onSubmitError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                if (getViewRef() == null) return;
                // The server's Boolean is handed to onSubmitted unchecked.
                getViewRef().run(view -> view.onSubmitted(result.result));
            }
        });
    }

}
