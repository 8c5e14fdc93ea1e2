/*
 * Reports a file upload's result bean, or an error code and message on failure.
 */
package app.ui.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.UploadFileBean;

public interface UploadView extends LoadingView {
    void showUploadResult(UploadFileBean data);

    void onUploadError(int code, String msg);
}
