/*
 * Loads data for an answer detail screen through the QuestionApi singleton and sends the results
 * to an AnswerDetailView. It fetches the comment data for an answer id and a page of detail
 * entries. Each request subscribes a ResultObserver on the inherited disposables, and each
 * callback returns early when getViewRef() is null. The two loaders keep no state and report
 * through separate success and failure methods, so neither depends on the other having run.
 */
package answering.presenter;

import app.answering.view.AnswerDetailView;

import app.api.QuestionApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.answering.model.GetCommentBean;
import com.garrotec.lyjy.ui.main.answering.model.GetDetailListBean;

public class ReplyPresenter extends BasePresenter<AnswerDetailView> {
    public ReplyPresenter() {
    }

    /**
     * answerId is passed to getComment unchanged, so any null or empty handling happens in the API
     * call.
     */
    public void loadAnswerComment(String answerId) {
        QuestionApi.getInstance().getComment(answerId).subscribe(new ResultObserver<HttpResult<GetCommentBean>>(disposables) {
            @Override
            public void onSuccess(HttpResult<GetCommentBean> commentBeanHttpResult) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((AnswerDetailView view) -> {
                    view.showAnswerComments(commentBeanHttpResult.result);
                });
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((AnswerDetailView view) -> {
                    // A failure here uses showCommentFailure, distinct from the showAnswerError
                    // used by the detail list.
                    view.showCommentFailure(code, msg);
                });
            }


        });
    }

    public void loadAnswerDetailList(String id, int page, int size) {
        // id, page and size reach getDetailList unchanged. The resulting GetDetailListBean goes to
        // showAnswerDetail, and failures go to showAnswerError.
        QuestionApi.getInstance().getDetailList(id, page, size).subscribe(new ResultObserver<HttpResult<GetDetailListBean>>(disposables) {
            @Override
            public void onSuccess(HttpResult<GetDetailListBean> getDetailListBeanHttpResult) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((AnswerDetailView view) -> {
                    view.showAnswerDetail(getDetailListBeanHttpResult.result);
                });
            }


            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((AnswerDetailView view) -> {
                    view.showAnswerError(code, msg);
                });
            }
        });
    }
}
