/*
 * Search results are not paged; a failure comes through showError with the code and message.
 */
package app.ui.course;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.home.model.SeachBean;

import java.util.List;

/**
 * Search callbacks: showSearchResults with every match, showError with code and message.
 */
public interface SearchView extends LoadingView {
    void showSearchResults(List<SeachBean> data);

    void showError(int code, String msg);
}
