/*
 * Only a success callback is declared, so an order screen handles its errors wholly through
 * LoadingView.
 */
package app.mineview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;

/**
 * A page of the user's orders; failures arrive through LoadingView.onFail.
 */
public interface OrderView extends LoadingView {
    void onOrdersLoaded(PageBean<OrderBean> page);
}
