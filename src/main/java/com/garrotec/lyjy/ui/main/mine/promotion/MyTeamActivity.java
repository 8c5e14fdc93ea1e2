/*
 * Lists team members as a paged vertical list with keyword search. The first load calls
 * presenter.getTeamMembers with an empty keyword. The search button and the keyboard search key
 * send the typed text with pageNo reset to 1. Results return through showList into members via the
 * inherited initList. Unlike the customer screen, no keyword is kept in a field.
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
import app.databinding.MyTeamBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.InviteRecord;

import java.util.ArrayList;
import java.util.List;

import adapter.MyTeamAdapter;

import contract.MyTeamView;

import presenter.MyTeamPresenter;

/**
 * 我的邀请
 */
public class MyTeamActivity extends BaseActivity<MyTeamBinding> implements MyTeamView {
    /**
     * Not assigned in this class; it must be set before initData or any search runs.
     */
    @BindField
    public MyTeamPresenter presenter;
    public MyTeamAdapter adapter;
    /**
     * The same list object is given to MyTeamAdapter and to initList, so both work on one list.
     */
    public List<InviteRecord> members = new ArrayList<>();

    @Override
    public void initViewBinding() {
        vb = MyTeamBinding.inflate(LayoutInflater.from(this));
    }

    private void onSearchClick(View view) {
        // Assigning pageNo = 1 inside the call resets the shared page field while passing 1.
        presenter.getTeamMembers(vb.etContent.getText().toString(), pageNo = 1, pageCount);
    }

    @Override
    public void showError(int errCode, String errorMsg) {

    }

    @Override
    public void initClick() {
        vb.etContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Searches once a key press: the keyboard's action comes without a key event, the
                // Enter key (actionId 0, IME_NULL) with its down event. Returning false keeps the
                // default editor handling.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    presenter.getTeamMembers(vb.etContent.getText().toString(), pageNo = 1, pageCount);
                }
            }
            return false;
        });
        ClickUtils.setOnClick(vb.btnSearch, this::onSearchClick);
    }

    @Override
    public void initData() {
        // Always sends an empty keyword with the current pageNo, so calling initData again drops
        // any search text in the box.
        presenter.getTeamMembers("", pageNo, pageCount);
    }

    @Override
    public void initView() {
        DividerItemDecoration divider =
                new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(mContext.getResources().getDrawable(R.drawable.recycler_itme_line));
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.addItemDecoration(divider);
        adapter = new MyTeamAdapter(this, members);
        vb.recyclerView.setAdapter(adapter);
        vb.nodata.setSrc(R.mipmap.icon_no_order);
        vb.nodata.setStrTps("暂无数据");
    }

    @Override
    public void showList(PageBean<InviteRecord> data) {
        initList(members, data, adapter);
    }
}
