/*
 * Sends a single purchase check for a paper through ExamApi.checkIsBought and reports the outcome
 * to PaperBoughtView.
 */
package app.qb.presenter;

import app.api.ExamApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;

import app.qb.view.PaperBoughtView;

/**
 * Checks whether one paper is bought. Results and errors are dropped once the view reference is null.
 */
public class PaperBoughtPresenter extends BasePresenter<PaperBoughtView> {
    public void loadBoughtPaper(String examId) {
        // Every call sends a fresh request. The PaperBuyedBean payload goes to onBoughtPaperLoaded
        // as received, and failures go to onError with their code and message.
        ExamApi.getInstance().checkIsBought(examId).subscribe(new ResultObserver<HttpResult<PaperBuyedBean>>(disposables) {
            @Override
            public void showError(int errorCode, String error) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onError(errorCode, error));
            }

            @Override
            public void onSuccess(HttpResult<PaperBuyedBean> result) {
                if (getViewRef() == null) return;
                getViewRef().perform(view -> view.onBoughtPaperLoaded(result.result));
            }
        });
    }
}
