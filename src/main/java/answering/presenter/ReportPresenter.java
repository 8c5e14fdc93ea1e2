/*
 * Appends a remark and an image list to an existing question through QuestionApi.appendQuestion
 * and reports to a KnowledgeView. The observer is built on the inherited disposables, and both
 * callbacks skip the view when getViewRef() is null.
 */
package answering.presenter;

import app.answering.view.KnowledgeView;

import app.api.QuestionApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;

public class ReportPresenter extends BasePresenter<KnowledgeView> {
    public ReportPresenter() {
    }

    public void appendQuestion(String questionId, String remark, String remarkImgList) {
        // questionId, remark and remarkImgList go to appendQuestion unchanged.
        QuestionApi.getInstance().appendQuestion(questionId, remark, remarkImgList).subscribe(new ResultObserver<HttpResult<String>>(disposables) {
            @Override
            public void onSuccess(HttpResult<String> stringHttpResult) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((KnowledgeView view) -> {
                    // Success shows the response's message field, not its result, so the String
                    // payload is not used here.
                    view.showMessage(stringHttpResult.message);
                });
            }


            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((KnowledgeView view) -> {
                    // Errors go to showKnowledgeError with the code and message unchanged.
                    view.showKnowledgeError(code, msg);
                });
            }

        });
    }
}
