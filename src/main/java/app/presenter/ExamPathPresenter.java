/*
 * Fetches the exam path for one resource id through ExamPathApi and passes the result or the error
 * to the ExamPathView.
 */
package app.presenter;

import app.api.ExamPathApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.ui.view.ExamPathView;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.ExamPathBean;

/**
 * 备考途径 Presenter
 */
public class ExamPathPresenter extends BasePresenter<ExamPathView> {

    /**
     * adminBaseResourceId goes to getExamPath. The bean is passed to showExamPath, and failures,
     * as code and message, go to onExamPathError.
     */
    public void loadExamPath(String adminBaseResourceId) {
        // No view argument is sent, so no view reference is needed when this is called;
        // getViewRef() is read only inside the callbacks.
        ExamPathApi.getInstance().getExamPath(adminBaseResourceId)
                .subscribe(new ResultObserver<HttpResult<ExamPathBean>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        // When getViewRef() is null, either callback returns without touching the
                        // view, so late results are dropped.
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onExamPathError(code, message));

                    }

                    @Override
                    public void onSuccess(HttpResult<ExamPathBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.showExamPath(result.result));
                    }
                });
    }
}
