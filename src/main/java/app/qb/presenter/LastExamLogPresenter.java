/*
 * Fetches the most recent answer log for one exam and hands the log, or the failure, to
 * LastExamLogView.
 */
package app.qb.presenter;

import android.text.TextUtils;

import app.api.ExamApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.qb.model.LastExamLogInfo;

import qbview.LastExamLogView;

public class LastExamLogPresenter extends BasePresenter<LastExamLogView> {
    public void loadLastExamLog(String examId){
        // A null or empty examId sends no request. The view then gets neither onLastExamLogLoaded
        // nor onError.
        if (TextUtils.isEmpty(examId)){
            return;
        }
        // Reached only for a non-empty examId. The reply's payload goes to onLastExamLogLoaded
        // unchanged, and failures pass their code and message to onError.
        ExamApi.getInstance().getLastExamLogInfo(examId).subscribe(new ResultObserver<HttpResult<LastExamLogInfo>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                // A cleared view reference drops the callback instead of failing.
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<LastExamLogInfo> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onLastExamLogLoaded(result.result));
            }
        });
    }
}
