/*
 * Lists the promoter's orders page by page and lets the user search them by keyword. The first
 * load sends the search box's current text with the inherited page number. The keyboard's search
 * action and the search button both send the current text again from page 1. Results come back
 * through onOrdersLoaded into the shared orders list.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import androidx.recyclerview.widget.DividerItemDecoration;
import app.click.ClickUtils;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BindField;
import databinding.ActivityPromoteOrderBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.OrderRecord;

import java.util.ArrayList;
import java.util.List;

import adapter.OrderAdapter;

import contract.PromoteOrderView;

import presenter.PromoteOrderPresenter;

/**
 * Description:推广订单页
 */
public class PromoteOrderActivity extends BaseActivity<ActivityPromoteOrderBinding>
        implements PromoteOrderView {

    @BindField
    public PromoteOrderPresenter presenter;

    public OrderAdapter adapter;
    public List<OrderRecord> orders = new ArrayList<>();
    /**
     * Set only by initData from the search box. Later searches read the box directly.
     */
    public String keyword = "";

    @Override
    public void initClick() {
        // A search runs only for the unspecified or search action, once a key press: the keyboard's
        // action comes without a KeyEvent, the Enter key with its down event.
        vb.etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                    // 回车 or 搜索键
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                            || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                            // The page resets to 1 so a new keyword starts at its first page.
                            pageNo = 1;
                            presenter.getOrderList(vb.etSearch.getText().toString(), 1, pageCount);
                        }
                        // 返回 false 让系统继续执行默认行为
                        return false;
                    }
                    // Other editor actions, such as done or next, start no search.
                    return false;
                }
        );
        ClickUtils.setOnClick(vb.tvSearch, this::onSearchClick);
    }
    /**
     * Sends the same request as the keyboard search: the current text, page 1.
     */
    private void onSearchClick(View v) {
        pageNo = 1;
        presenter.getOrderList(vb.etSearch.getText().toString(), 1, pageCount);
    }

    @Override
    public void onOrdersFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void initData() {
        keyword=vb.etSearch.getText().toString();
        presenter.getOrderList(keyword, pageNo, pageCount);
    }

    @Override
    public void initView() {
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(mContext.getResources().getDrawable(R.drawable.recycler_itme_line));
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.addItemDecoration(decoration);
        // The adapter is built over orders, the same list that onOrdersLoaded passes to initList.
        adapter = new OrderAdapter(this, orders);
        vb.recyclerView.setAdapter(adapter);
        //无数据
        vb.emptyView.setSrc(R.mipmap.icon_no_order);
        vb.emptyView.setStrTps("暂无数据");
    }

    @Override
    public void initViewBinding() {
        vb = ActivityPromoteOrderBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void onOrdersLoaded(PageBean<OrderRecord> data) {
        // Each page is handed, with orders and the adapter, to the inherited initList.
        initList(orders, data, adapter);
    }
}
