/*
 * Loads one page of withdrawal records for a single status into a WithdrawRecordView. The
 * subscription joins the presenter's disposables. Results and errors are delivered only while a
 * view reference exists.
 */
package presenter;

import app.api.PromoterApi;
import app.http.BasePresenter;
import app.http.ResultObserver;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawRecord;

import contract.WithdrawRecordView;

/**
 * The promoter's withdrawals in one state: 0 applying, 1 paid, 2 refused.
 */
public class WithdrawRecordPresenter extends BasePresenter<WithdrawRecordView> {

    /**
     * status is passed through as given, so each status needs its own request and its own paging.
     * A success hands the page bean to showRecords.
     */
    public void getRecords(int status, int pageIndex, int pageSize) {
        PromoterApi.getInstance().getWithdrawRecords(status, pageIndex, pageSize)
                .subscribe(new ResultObserver<HttpResult<PageBean<WithdrawRecord>>>(disposables) {
                    @Override
                    public void showError(int code, String msg) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.showError(code, msg));
                    }

                    @Override
                    public void onSuccess(HttpResult<PageBean<WithdrawRecord>> result) {
                        if (getViewRef() == null) return;
                        getViewRef().perform(view -> view.showRecords(result.result));
                    }
                });
    }
}
