/*
 * Delivers an exam path result, or its failure code and message.
 */
package app.ui.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.ExamPathBean;

public interface ExamPathView extends LoadingView {
    void showExamPath(ExamPathBean data);

    void onExamPathError(int code, String msg);
}
