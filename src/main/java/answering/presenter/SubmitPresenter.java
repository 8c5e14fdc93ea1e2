/*
 * Submits a new question with its category ids, content and image list through
 * QuestionApi.addQuestion and reports the outcome to an AnsweringEmptyView.
 */
package answering.presenter;

import app.answering.view.AnsweringEmptyView;

import app.api.QuestionApi;
import app.http.BasePresenter;
import app.http.LoadingView;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;

import java.util.List;

public class SubmitPresenter extends BasePresenter<AnsweringEmptyView> {
    public void submitQuestion(List<String> categoryIds, String content, String questionImgList) {
        // The view is read before the request is made and is cast to LoadingView. A view reference
        // must therefore exist when this is called, and its target must implement LoadingView.
        QuestionApi.getInstance().addQuestion((LoadingView) getViewRef().get(), categoryIds, content, questionImgList).subscribe(new ResultObserver<HttpResult<String>>(disposables) {


            @Override
            public void onSuccess(HttpResult<String> stringHttpResult) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((AnsweringEmptyView view) -> {
                    // The returned String is ignored; success only triggers showEmpty.
                    view.showEmpty();
                });
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null)
                    return;
                getViewRef().perform((AnsweringEmptyView view) -> {
                    // code and msg are wrapped in an ApiException and handed to onFail.
                    view.onFail(new ApiException(code, msg));
                });
            }
        });
    }
}
