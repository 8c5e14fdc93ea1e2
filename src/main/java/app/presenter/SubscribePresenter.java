/*
 * Books a live lesson for a video id and reports only whether the request succeeded, through
 * CompletionView. LiveCenterFragment calls it when a booking event arrives while a user is logged
 * in. The observer is given the presenter's disposables.
 */
package app.presenter;

import app.api.SubscribeApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.CompletionView;

import com.garrotec.lyjy.api.HttpResult;

public class SubscribePresenter extends BasePresenter<CompletionView> {

    /**
     * No view is handed to getSubscribe, so the request can start without an attached view. The
     * returned string is not used; the view only hears onCompletionDone.
     */
    public void subscribeLive(String videoId) {
        SubscribeApi.getInstance().getSubscribe(videoId)
                .subscribe(new ResultObserver<HttpResult<String>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        // With no view reference the outcome is dropped.
                        if (getViewRef() == null) {
                            return;
                        }
                        // The code and message are passed on unchanged for the view to show.
                        getViewRef().perform(view -> view.onCompletionError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        // A success with no view reference is dropped in the same way as an error.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(CompletionView::onCompletionDone);
                    }
                });
    }

}
