/*
 * Has two independent request pairs for a live screen, the live URL and the live details. Each
 * pair has its own success and error callback.
 */
package app.ui.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;

public interface LiveView extends LoadingView {
    void showLiveUrl(LiveUrlBean data);

    void onLiveUrlError(int code, String msg);

    void showLiveDetails(LiveDetailsBean data);

    void onLiveDetailsError(int code, String msg);
}
