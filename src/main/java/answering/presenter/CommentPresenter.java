package answering.presenter;

import app.answering.view.AnsweringCommentView;

import app.api.QuestionApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.answering.model.GetCommentBean;

/**
 * Posts a comment on a question; the result goes to an AnsweringCommentView.
 */
public class CommentPresenter extends BasePresenter<AnsweringCommentView> {
    public CommentPresenter() {
    }

    /**
     * questionId and commentText are forwarded unchanged to createComment. Results go to
     * showComments and failures to showCommentError.
     */
    public void createComment(String questionId, String commentText) {
        QuestionApi.getInstance().createComment(questionId, commentText).subscribe(new ResultObserver<HttpResult<GetCommentBean>>(disposables) {
            @Override
            public void onSuccess(HttpResult<GetCommentBean> commentBeanHttpResult) {
                // Nothing is delivered when no view reference is held.
                if (getViewRef() == null)
                    return;
                getViewRef().perform((AnsweringCommentView view) -> {
                    view.showComments(commentBeanHttpResult.result);
                });
            }


            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((AnsweringCommentView view) -> {
                    view.showCommentError(code, msg);
                });
            }

        });

    }
}
