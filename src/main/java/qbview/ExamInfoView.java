/*
 * Callbacks for one request: the paper's section data on success, and the server's code and
 * message on failure.
 */
package qbview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;

/**
 * What ExamInfoPresenter reports: a paper's sections before it is started, and failures.
 */
public interface ExamInfoView extends LoadingView {
    void onExamInfoLoaded(ExamInfoBean info);

    void onError(int code, String msg);
}
