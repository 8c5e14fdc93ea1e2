package app.answering.view;

import app.http.LoadingView;

/**
 * empty View
 *
 */
public interface AnsweringEmptyView extends LoadingView {
    /**
     * showEmpty
     */
    void showEmpty();
}
