/*
 * Lists the user's paid orders one page at a time by asking this page's own presenter for status
 * "1", using the page number and page size that the base order list keeps.
 */
package app.brivevio.detail;

import app.annotation.BindField;
import app.presenter2.OrderPresenter;

/**
 * 已完成: the user's paid orders, listed like the unpaid ones.
 */
public class CompletedFragment extends OrderListFragment {
    /**
     * BaseFragment binds only the fields the concrete class declares, so this page has its own.
     */
    @BindField
    public OrderPresenter paidPresenter;

    @Override
    public void loadData() {
        paidPresenter.loadOrders("1", page, pageSize);
    }
}
