/*
 * Shows a paged list of question-bank entries for one category, fetched with a fixed string
 * identifier chosen by the PARAM_TYPE extra. initRecyclerView builds the list and adapter,
 * initData picks the title and issues the page request, and onQbPageLoaded hands each page to the
 * base class's initList. Its retry button repeats the same request, and errors go to showNetError.
 */
package com.garrotec.lyjy.ui.main.qb;

import app.click.ClickUtils;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.QBAdapter;

import app.annotation.BindField;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import app.qb.view.QbListView;

import databinding.QBMockBinding;

import java.util.ArrayList;
import java.util.List;

import app.qb.presenter.QbListPresenter;

public class QBMockActivity extends BaseActivity<QBMockBinding> implements QbListView {

    /**
     * Only 1, 2 and 3 are handled: each selects both the title and the identifier sent to
     * loadQbPage. Any other value sets no title and sends no request.
     */
    public int mockType;
    public String categoryId;
    public String categoryName;
    public List<QBBean> questionList;
    public QBAdapter adapter;
    @BindField
    public QbListPresenter mockPresenter;

    @Override
    public void initViewBinding() {
        vb = QBMockBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        categoryId = getIntent().getStringExtra("PARAM_CONTENT");
        categoryName = getIntent().getStringExtra("PARAM_CONTENT2");
        // Passes the category id to the adapter, so the adapter must already have been built by
        // initRecyclerView.
        adapter.setCategoryId(categoryId);
        mockType = getIntent().getIntExtra("PARAM_TYPE", 0);
    }

    @Override
    public void initRecyclerView() {
        questionList = new ArrayList<>();
        adapter = new QBAdapter(mContext, questionList);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.stateView.getRetry(), this::retryLoad);
    }

    @Override
    public void initData() {
        if (mockType == 1) {
            vb.titleBar.setTitle("模拟试题");
            // pageNo and pageCount are inherited from the base class and are sent unchanged with
            // the category and type identifier.
            mockPresenter.loadQbPage(categoryId, "A6EF0133-8A1D-8DEC-7370-39F81488172D", pageNo, pageCount);
        } else if (mockType == 2) {
            vb.titleBar.setTitle("历年真题");
            mockPresenter.loadQbPage(categoryId, "A096EFA1-3043-B86B-9419-39F81488542D", pageNo, pageCount);
        } else if (mockType == 3) {
            vb.titleBar.setTitle("密押试题");
            mockPresenter.loadQbPage(categoryId, "50C403DD-6D0E-472A-B1C3-BE8F20CAA437", pageNo, pageCount);
        }
    }

    @Override
    public void onQbListLoaded(List<QBBean> list) {

    }

    @Override
    public void onQbPageLoaded(PageBean<QBBean> page) {
        // The page is handled by the base class's initList, using this activity's list and
        // adapter.
        initList(questionList, page, adapter);
    }

    @Override
    public void onError(int code, String msg) {
        showNetError(msg);
    }

    private void retryLoad(View view) {
        initData();
    }
}
