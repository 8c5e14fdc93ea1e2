/*
 * Delivers system details, or an error code and message when the request fails.
 */
package app.ui.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.SystemDetailsBean;

public interface SystemView extends LoadingView {
    void showSystemDetails(SystemDetailsBean data);

    void onSystemError(int code, String msg);
}
