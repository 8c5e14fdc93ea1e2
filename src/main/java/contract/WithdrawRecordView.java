/*
 * Callbacks for one page of withdrawal records: the PageBean on success, or the error code and
 * message on failure.
 */
package contract;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawRecord;

/**
 * One page of the promoter's withdrawals in one state.
 */
public interface WithdrawRecordView extends LoadingView {
    void showRecords(PageBean<WithdrawRecord> data);

    void showError(int errorCode, String errorMsg);
}
