/*
 * A failed answer submission (onSubmitError) is kept apart from other failures (onError). The
 * result and its detail arrive through two methods that take the same bean type.
 */
package app.qb.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;

/**
 * What ExamResultPresenter reports: a started or resumed attempt, a result, a submitted answer
 * (true when it is wrong) and failures.
 */
public interface ExamView extends LoadingView {
    void onExamDetailLoaded(ExamDetailBean detail);

    void onExamResultLoaded(ExamResultBean result);

    void onExamResultDetailLoaded(ExamResultBean result);

    void onSubmitted(Boolean result);

    void onSubmitError(int code, String msg);

    void onError(int code, String msg);
}
