/*
 * Callbacks for one page of promoted orders: onOrdersLoaded with the PageBean, or onOrdersFailed
 * with the code and message.
 */
package contract;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.OrderRecord;

/**
 * One page of the orders placed through the promoter.
 */
public interface PromoteOrderView extends LoadingView {
    void onOrdersLoaded(PageBean<OrderRecord> data);

    void onOrdersFailed(int errorCode, String errorMsg);
}
