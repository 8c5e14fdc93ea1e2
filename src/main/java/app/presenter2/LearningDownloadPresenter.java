/*
 * Fetches a page of learning downloads and updates the status of a single download through
 * ApiClient, forwarding each outcome to the LearningDownloadView. Both requests pass the view from
 * getViewRef().get() to the API and subscribe a ResultObserver built with the presenter's
 * disposables. Load errors are wrapped in an ApiException for onFail, while the status update
 * reduces its result to a boolean.
 */
package app.presenter2;

import app.api.ApiClient;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.mineview.LearningDownloadView;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.LearningDowndload;
import com.garrotec.lyjy.ui.common.model.PageBean;

import java.util.HashMap;

public class LearningDownloadPresenter extends BasePresenter<LearningDownloadView> {


    /**
     * The params map goes to the API unchanged, and the view receives the PageBean from
     * result.result.
     */
    public void loadDownloads(HashMap<String, Object> params) {
        ApiClient.getInstance().getLearningDownloads(getViewRef().get(), params).subscribe(new ResultObserver<HttpResult<PageBean<LearningDowndload>>>(disposables) {

            @Override
            public void onSuccess(HttpResult<PageBean<LearningDowndload>> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(
                        view -> view.onDownloadsLoaded(result.result)
                );
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(
                        view -> view.onFail(new ApiException(code, msg))
                );
            }
        });
    }

    /**
     * The view learns only whether the update succeeded: true on success and false on any error,
     * with the code and message dropped.
     */
    public void updateDownloadStatus(String downloadId) {
        ApiClient.getInstance().updateDownloadStatus(getViewRef().get(), downloadId).subscribe(new ResultObserver<HttpResult<String>>(disposables) {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(
                        view -> view.onDownloadStatusUpdated(true)
                );
            }

            @Override
            public void showError(int code, String msg) {
                if (getViewRef() == null) {
                    return;
                }
                getViewRef().perform(view -> view.onDownloadStatusUpdated(false));
            }
        });
    }
}
