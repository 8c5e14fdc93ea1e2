/*
 * Lists practice records page by page. initRecyclerView binds the records list to a RecordAdapter,
 * initData calls loadRecords, and onRecordsLoaded passes each page to the base class's initList.
 * Network errors from either presenter go to showNetError, and the retry button reruns the same
 * first-page load. The category presenter is bound, but showCategories does nothing with its
 * results.
 */
package com.garrotec.lyjy.ui.main.qb;

import app.click.ClickUtils;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.RecordAdapter;

import app.annotation.BindField;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;
import com.garrotec.lyjy.ui.main.qb.model.QBRecordBean;

import app.qb.view.RecordView;

import databinding.QBRecordBinding;

import app.ui.view.CategoryView;

import common.CategoryPresenter;

import java.util.ArrayList;
import java.util.List;

import app.qb.presenter.RecordPresenter;

/**
 * Paged list of practice records. Only categoryId reaches the request; subjectId and categoryName
 * are read but not sent.
 */
public class QBRecordActivity extends BaseActivity<QBRecordBinding> implements CategoryView, RecordView {

    public String subjectId, categoryId, categoryName;
    public RecordAdapter adapter;
    public List<QBRecordBean> records;
    @BindField
    public CategoryPresenter categoryPresenter;
    @BindField
    public RecordPresenter recordPresenter;

    @Override
    public void initViewBinding() {
        vb = QBRecordBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        subjectId = getIntent().getStringExtra("PARAM_ID");
        categoryId = getIntent().getStringExtra("PARAM_ID2");
        categoryName = getIntent().getStringExtra("PARAM_CONTENT2");
    }

    @Override
    public void initRecyclerView() {
        records = new ArrayList<>();
        adapter = new RecordAdapter(mContext, records);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        // Hides the title bar's right icon, so the screen has no right-side action.
        vb.titleBar.getIv_right().setVisibility(View.GONE);
        ClickUtils.setOnClick(vb.stateView.getRetry(), this::retryLoad);
    }

    @Override
    public void initData() {
        loadRecords();
    }

    @Override
    public void showCategories(List<ResourceCategoryBean> list) {
    }

    @Override
    public void onCategoryError(int code, String msg) {
        showNetError(msg);
    }

    public void loadRecords() {
        // Resets pageNo and always requests page 1 with an empty second filter, so a retry
        // restarts from the top of the list rather than from the last page loaded.
        pageNo = 1;
        recordPresenter.loadRecords(categoryId, "", 1, pageCount);
    }

    @Override
    public void onRecordsLoaded(PageBean<QBRecordBean> page) {
        // The page is merged through the base class's initList with this activity's records list
        // and adapter.
        initList(records, page, adapter);
    }

    @Override
    public void onError(int code, String msg) {
        showNetError(msg);
    }

    private void retryLoad(View view) {
        initData();
    }
}
