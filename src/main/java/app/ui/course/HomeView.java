/*
 * One bean carries all home data, so one success method and one error method cover the screen.
 */
package app.ui.course;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.home.model.HomeBean;

/**
 * Home data callbacks: showHomeData on success, showError with code and message.
 */
public interface HomeView extends LoadingView {
    void showHomeData(HomeBean data);

    void showError(int code, String msg);
}
