/*
 * Lists the question-bank chapters of one category. initView reads the category id, the name and
 * the paper type id from the intent and sets the title. initData asks QbListPresenter for the
 * list. onQbListLoaded copies the list into the one the adapter was built on and marks every entry
 * selected. An empty or failed load shows the empty view, whose retry button repeats initData.
 */
package com.garrotec.lyjy.ui.main.qb;

import app.click.ClickUtils;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.event.EventMessage;
import app.event.EventType;

import app.qb.adapter.QBCategoryAdapter;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import app.qb.view.QbListView;
import app.qb.view.PaperBoughtView;

import app.qb.presenter.PaperBoughtPresenter;
import app.qb.presenter.QbListPresenter;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityQbChapterBinding;

import app.annotation.BindField;

public class QBChapterActivity extends BaseActivity<ActivityQbChapterBinding> implements QbListView, PaperBoughtView {

    public String categoryId;
    public String categoryName;
    public String paperTypeId;
    /**
     * Created in initRecyclerView and handed to QBCategoryAdapter. Later loads replace its
     * contents in place, so the adapter keeps the same list object.
     */
    public List<QBBean> chapterList;
    public QBCategoryAdapter chapterAdapter;

    @BindField
    public QbListPresenter chapterPresenter;

    @BindField
    public PaperBoughtPresenter presenter;

    @Override
    public void initViewBinding() {
        vb = ActivityQbChapterBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        categoryId = getIntent().getStringExtra("PARAM_CONTENT");
        categoryName = getIntent().getStringExtra("PARAM_CONTENT2");
        paperTypeId = getIntent().getStringExtra("PARAM_CONTENT3");
        vb.titleBar.setTitle(categoryName);
    }

    @Override
    public void initRecyclerView() {
        chapterList = new ArrayList<>();
        // The adapter also receives categoryId, so initView must have run before this.
        chapterAdapter = new QBCategoryAdapter(mContext, chapterList, categoryId);
        vb.rvChapter.setLayoutManager(new LinearLayoutManager(mContext));
        vb.rvChapter.setAdapter(chapterAdapter);
    }

    @Override
    public void initData() {
        // Results arrive in onQbListLoaded, and errors arrive in onError.
        chapterPresenter.loadQbList(categoryId, paperTypeId);
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.emptyView.getRetry(), this::onRetryClick);
    }

    private void onRetryClick(View v) {
        initData();
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);

        if (msg.type == EventType.EXAM_UPDATE_PROGRESS) {

        }
    }

    @Override
    public void onQbListLoaded(List<QBBean> list) {
        // A null list and a zero-length list are both treated as empty. In that case the previous
        // chapters stay in chapterList.
        if (list == null || list.size() <= 0) {
            vb.emptyView.setVisibility(View.VISIBLE);
        } else {
            vb.emptyView.setVisibility(View.GONE);
            // Clearing first makes a reload replace the entries rather than append them, so a
            // retry does not duplicate chapters.
            chapterList.clear();
            chapterList.addAll(list);

            // 全部设为选中
            for (int i = 0; i < chapterList.size(); i++) {
                chapterList.get(i).setSelect(true);
            }
            chapterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String msg) {
        // A failure only shows the message, and the empty view is left as it was.
        showNetError(msg);
    }

    @Override
    public void onQbPageLoaded(PageBean<QBBean> page) {

    }

    @Override
    public void onBoughtPaperLoaded(PaperBuyedBean paperBuyedBean) {

    }
}
