/*
 * Delivers the home advertisement list, or an error code and message on failure.
 */
package app.ui.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.home.model.ADGetListBean;

public interface HomeAdView extends LoadingView {
    void showAdList(ADGetListBean data);

    void onAdError(int code, String msg);
}
