/*
 * Uploads one file through FileUploadApi and reports the UploadFileBean or the failure to
 * UploadView.
 */
package app.presenter;

import app.api.FileUploadApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.UploadView;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.UploadFileBean;

public class UploadPresenter extends BasePresenter<UploadView> {
    /**
     * filePath and uploadType go to uploadFile as given. The UploadFileBean reaches
     * showUploadResult and failures reach onUploadError.
     */
    public void uploadFile(String filePath, int uploadType) {
        // The path and type are not checked here, and no view reference is read before the upload
        // starts.
        FileUploadApi.getInstance().uploadFile(filePath, uploadType)
                .subscribe(new ResultObserver<HttpResult<UploadFileBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        // When getViewRef() is null the callback returns, so upload outcomes that
                        // arrive without a view are not reported.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onUploadError(code, message));
                    }

                    @Override
                    public void onSuccess(HttpResult<UploadFileBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showUploadResult(result.result));
                    }
                });
    }
}
