/*
 * Shows customers in two tabs as a paged, searchable list. Tab changes, the search button and the
 * keyboard search key all send tabIndex, the typed keyword, a page number and pageCount to
 * presenter.getCustomers. Results come back through showList, which merges them into customers
 * through the inherited initList. pageNo and pageCount belong to BaseActivity and are shared by
 * every request path here.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import app.click.ClickUtils;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BindField;
import app.databinding.CustomerBinding;

import com.androidkun.xtablayout.XTabLayout;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.TransactionRecord;

import java.util.ArrayList;
import java.util.List;

import adapter.CustomerAdapter;

import contract.CustomerView;

import presenter.CustomerPresenter;

/**
 * 推广客户
 */
public class CustomerActivity extends BaseActivity<CustomerBinding> implements CustomerView {
    /**
     * Never assigned in this class; it must be set before initClick's listeners or initData run,
     * or each request throws NullPointerException.
     */
    @BindField
    public CustomerPresenter presenter;
    public CustomerAdapter adapter;
    /**
     * The same list object goes to CustomerAdapter in initView and to initList in showList.
     */
    public List<TransactionRecord> customers = new ArrayList<>();
    /**
     * Position of the selected tab, 0 or 1, following the order the tabs are added in initView.
     */
    public int tabIndex = 0;
    public String keyword = "";

    @Override
    public void initViewBinding() {
        vb = CustomerBinding.inflate(LayoutInflater.from(this));
    }

    private void onSearchClick(View view) {
        keyword = vb.etContent.getText().toString();
        // pageNo = 1 both resets the shared field and passes 1, so a new search starts from the
        // first page.
        presenter.getCustomers(tabIndex, vb.etContent.getText().toString(), pageNo = 1, pageCount);
    }

    @Override
    public void showError(int errCode, String errorMsg) {

    }

    @Override
    public void initClick() {
        vb.mainTabIndicator.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The reset must come before initData, because initData sends the current pageNo;
                // without it, switching tabs while on page 3 would request page 3 of the other
                // tab.
                pageNo = 1;
                tabIndex = tab.getPosition();
                initData();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        vb.etContent.setOnEditorActionListener((v, actionId, event) -> {
            // Searches once a key press: the keyboard's action comes without a key event, the
            // Enter key (actionId 0, IME_NULL) with its down event. Returning false leaves the
            // default editor handling in place.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyword = vb.etContent.getText().toString();
                    presenter.getCustomers(tabIndex, keyword, pageNo = 1, pageCount);
                }
            }
            return false;
        });
        ClickUtils.setOnClick(vb.btnSearch, this::onSearchClick);
    }

    @Override
    public void initData() {
        // Reads the box again, so the first load and each tab switch use whatever text is typed,
        // even if it was never searched.
        keyword = vb.etContent.getText().toString();
        presenter.getCustomers(tabIndex, keyword, pageNo, pageCount);
    }

    @Override
    public void initView() {
        vb.mainTabIndicator.addTab(vb.mainTabIndicator.newTab().setText("已绑定客户"));
        vb.mainTabIndicator.addTab(vb.mainTabIndicator.newTab().setText("已解绑用户"));
        DividerItemDecoration divider =
                new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(mContext.getResources().getDrawable(R.drawable.recycler_itme_line));
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.addItemDecoration(divider);
        adapter = new CustomerAdapter(this, customers);
        vb.recyclerView.setAdapter(adapter);
        vb.nodata.setSrc(R.mipmap.icon_no_order);
        vb.nodata.setStrTps("暂无数据");
    }

    @Override
    public void showList(PageBean<TransactionRecord> data) {
        initList(customers, data, adapter);
    }
}
