/*
 * Lists every order by asking the presenter with an empty status, starting at OrderListFragment's
 * current page and pageSize.
 */
package app.brivevio.detail;

import app.annotation.BindField;
import app.presenter2.OrderPresenter;

/**
 * 全部: all the user's orders, paid or not; an empty status asks for every one.
 */
public class AllOrdersFragment extends OrderListFragment {
    /**
     * BaseFragment binds only the fields the concrete class declares, so this page has its own.
     */
    @BindField
    public OrderPresenter allPresenter;

    @Override
    public void loadData() {
        allPresenter.loadOrders("", page, pageSize);
    }
}
