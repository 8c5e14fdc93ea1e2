/*
 * Sends a reply through QuestionApi.createCommentDetail and reports the outcome to an
 * AnsweringDetailView. On success the returned detail list goes to showDetail; on failure the
 * error code and message go to showDetailError. The observer is built on the inherited
 * disposables, and both callbacks skip the view update when getViewRef() returns null. The class
 * declares no constructor, so Java supplies the default no-argument one.
 */
package answering.presenter;

import app.answering.view.AnsweringDetailView;

import app.api.QuestionApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.answering.model.GetDetailListBean;

/**
 * Posts a reply under a comment; the result goes to an AnsweringDetailView.
 */
public class DetailListPresenter extends BasePresenter<AnsweringDetailView> {
    public void createCommentDetail(String commentId, String replyToId, String commentText) {
        // commentId, replyToId and commentText are forwarded to createCommentDetail unchanged.
        QuestionApi.getInstance().createCommentDetail(commentId, replyToId, commentText).subscribe(new ResultObserver<HttpResult<GetDetailListBean>>(disposables) {

            @Override
            public void onSuccess(HttpResult<GetDetailListBean> getDetailListBeanHttpResult) {
                // A null view reference drops the response silently.
                if (getViewRef() == null)
                    return;
                getViewRef().perform((AnsweringDetailView view) -> {
                    view.showDetail(getDetailListBeanHttpResult.result);
                });
            }


            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((AnsweringDetailView view) -> {
                    view.showDetailError(code, msg);
                });
            }

        });

    }
}
