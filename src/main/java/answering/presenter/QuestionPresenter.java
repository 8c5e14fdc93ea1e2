/*
 * Drives a question details screen by loading one question by id, loading a page of its comments,
 * and sending a like with a status, all through the QuestionApi singleton. Each request subscribes
 * a ResultObserver on the inherited disposables and reports to its own pair of QuestionDetailsView
 * methods. Because of that, the view can tell a details failure, a list failure and a like failure
 * apart. Every callback does nothing when getViewRef() returns null. No fields are declared, so
 * the three calls share no state and need no order among them.
 */
package answering.presenter;

import app.answering.view.QuestionDetailsView;

import app.api.QuestionApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.answering.model.GetListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionDetailsBean;

public class QuestionPresenter extends BasePresenter<QuestionDetailsView> {
    public QuestionPresenter() {
    }

    public void loadQuestionDetails(String id) {
        // Question details come from getQuestion.
        QuestionApi.getInstance().getQuestion(id).subscribe(new ResultObserver<HttpResult<QuestionDetailsBean>>(disposables) {
            @Override
            public void onSuccess(HttpResult<QuestionDetailsBean> questionDetailsBeanHttpResult) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionDetailsView view) -> {
                    view.showQuestionDetails(questionDetailsBeanHttpResult.result);
                });
            }


            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionDetailsView view) -> {
                    view.showDetailFailure(code, msg);
                });
            }

        });

    }

    /**
     * id, page and size are forwarded unchanged to getCommentList, and the page result goes to
     * showList.
     */
    public void loadCommentList(String id, int page, int size) {
        QuestionApi.getInstance().getCommentList(id, page, size).subscribe(new ResultObserver<HttpResult<GetListBean>>(disposables) {
            @Override
            public void onSuccess(HttpResult<GetListBean> getListBeanHttpResult) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionDetailsView view) -> {
                    view.showList(getListBeanHttpResult.result);
                });
            }


            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionDetailsView view) -> {
                    view.showListFailure(code, msg);
                });
            }

        });

    }

    /**
     * status is sent as given, and the Integer the server returns is shown through showTotal
     * rather than computed here.
     */
    public void likeQuestion(String id, int status) {
        QuestionApi.getInstance().likeQuestion(id, status).subscribe(new ResultObserver<HttpResult<Integer>>(disposables) {
            @Override
            public void onSuccess(HttpResult<Integer> integerHttpResult) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionDetailsView view) -> {
                    view.showTotal(integerHttpResult.result);
                });
            }


            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((QuestionDetailsView view) -> {
                    // Like failures use showQuestionFailure, separate from the showDetailFailure
                    // used by loadQuestionDetails.
                    view.showQuestionFailure(code, msg);
                });
            }

        });

    }
}
