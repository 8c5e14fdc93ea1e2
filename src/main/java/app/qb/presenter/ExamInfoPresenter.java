/*
 * Fetches one exam's info through ExamApi and passes either the response payload or the error code
 * and message to the attached ExamInfoView.
 */
package app.qb.presenter;

import app.api.ExamApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;

import qbview.ExamInfoView;

public class ExamInfoPresenter extends BasePresenter<ExamInfoView> {

    /**
     * 加载考试/练习信息
     */
    public void loadExamInfo(String examId) {
        // Each call sends its own request. Both callbacks return early when getViewRef() is null,
        // so a reply that arrives after the view reference is cleared is dropped.
        ExamApi.getInstance().getExamInfo(examId).subscribe(new ResultObserver<HttpResult<ExamInfoBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<ExamInfoBean> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onExamInfoLoaded(result.result));
            }
        });
    }

}
