package answering.presenter;

import app.answering.view.KnowledgeView;

import app.api.QuestionApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;

public class ReportPresenter extends BasePresenter<KnowledgeView> {
    public ReportPresenter() {
    }

    public void submitReport(String content, String id, String msg) {
        // The method's msg argument goes to appendQuestion. Inside showError, the parameter msg
        // shadows it and holds the server's error text.
        QuestionApi.getInstance().appendQuestion(content, id, msg).subscribe(new ResultObserver<HttpResult<String>>(disposables) {
            @Override
            public void onSuccess(HttpResult<String> stringHttpResult) {
                if (getViewRef() == null)
                    return;
                getViewRef().withView((KnowledgeView view) -> {
                    // Shows the response's message field, not its result.
                    view.showMessage(stringHttpResult.message);
                });
            }


            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().withView((KnowledgeView view) -> {
                    view.showKnowledgeError(code, msg);
                });
            }

        });
    }
}
