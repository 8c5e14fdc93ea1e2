/*
 * Callbacks for one page of customer transactions: the page wrapped in a PageBean, or an error
 * code and message.
 */
package contract;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.TransactionRecord;

/**
 * One page of the promoter's bound or unbound customers.
 */
public interface CustomerView extends LoadingView {
    void showList(PageBean<TransactionRecord> data);

    void showError(int errCode, String errorMsg);
}
