/*
 * Fetches question lists and the category list through the QuestionApi singleton and hands each
 * response to the attached QuestionListView. Every request subscribes a ResultObserver built on
 * the presenter's inherited disposables. Both callbacks of each observer first check getViewRef()
 * for null and then run the view update through perform. The presenter declares no fields of its
 * own, so the three loaders share only the inherited view reference and disposables, and none
 * needs another to have run first.
 */
package answering.presenter;

import app.answering.view.QuestionListView;

import app.api.QuestionApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.answering.model.CategoryListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionListBean;

import java.util.List;

public class CategoryQuestionPresenter extends BasePresenter<QuestionListView> {
    public CategoryQuestionPresenter() {
    }

    /**
     * loadQuestionPage and loadQuestions both report to showQuestions and showQuestionsError. The
     * view therefore cannot tell which of the two produced a given result or error.
     */
    public void loadQuestionPage(int state, int page, int size) {
        // The three arguments go to getStudentQuestionList as given; no range check on page or
        // size happens here.
        QuestionApi.getInstance().getStudentQuestionList(state, page, size).subscribe(new ResultObserver<HttpResult<QuestionListBean>>(disposables) {
            @Override
            public void onSuccess(HttpResult<QuestionListBean> questionListBeanHttpResult) {
                // With no view reference the response is dropped without any view callback; every
                // callback in this class follows the same rule.
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionListView view) -> {
                    // Only the result payload reaches the view; the response's message field is
                    // not used.
                    view.showQuestions(questionListBeanHttpResult.result);
                });
            }


            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionListView view) -> {
                    // The error code and message from the observer are passed through unchanged.
                    view.showQuestionsError(code, msg);
                });
            }
        });
    }

    /**
     * Filters by state, categoryId and the isTeacher flag, sorted newest first when isCreationTime.
     * limit plays the same role here as size does in loadQuestionPage.
     */
    public void loadQuestions(int state, String categoryId, boolean isTeacher, boolean isCreationTime, int page, int limit) {
        // All six arguments are forwarded in the same order to getQuestionList.
        QuestionApi.getInstance().getQuestionList(state, categoryId, isTeacher, isCreationTime, page, limit).subscribe(new ResultObserver<HttpResult<QuestionListBean>>(disposables) {
            @Override
            public void onSuccess(HttpResult<QuestionListBean> questionListBeanHttpResult) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionListView view) -> {
                    view.showQuestions(questionListBeanHttpResult.result);
                });
            }


            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionListView view) -> {
                    view.showQuestionsError(code, msg);
                });
            }
        });
    }

    public void loadCategories() {
        // Category failures are reported through showCategoryError, not showQuestionsError, which
        // the two question loaders use.
        QuestionApi.getInstance().getCategories().subscribe(new ResultObserver<HttpResult<List<CategoryListBean>>>(disposables) {
            @Override
            public void onSuccess(HttpResult<List<CategoryListBean>> beans) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionListView view) -> {
                    // beans.result is passed on without an empty or null check, so an empty or
                    // null list reaches the view as it is.
                    view.showCategories(beans.result);
                });
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionListView view) -> {
                    view.showCategoryError(code, msg);
                });
            }
        });
    }
}
