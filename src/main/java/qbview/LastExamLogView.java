/*
 * Callbacks for one request: onLastExamLogLoaded has to accept null, and onError receives the
 * server's code and message.
 */
package qbview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.qb.model.LastExamLogInfo;

/**
 * What LastExamLogPresenter reports: the user's latest attempt at a paper (null when there is
 * none), and failures.
 */
public interface LastExamLogView extends LoadingView {
    void onLastExamLogLoaded(LastExamLogInfo info);

    void onError(int code, String msg);
}
