/*
 * Callback through which a screen receives loaded activity data.
 */
package app.ui.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.home.model.AcitivtyBean;

public interface ActivityView extends LoadingView {
    void showActivity(AcitivtyBean data);
}
