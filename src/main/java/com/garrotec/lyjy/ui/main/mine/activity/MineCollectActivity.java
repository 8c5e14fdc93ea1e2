/*
 * Paged list of collected courses. Refresh resets pageNo to 1 and load-more requests the current
 * pageNo, and each page goes with collects and the adapter to the base class's initList. The
 * adapter is built over collects itself, so positions from its listener index collects directly. A
 * tap opens either the live detail screen or the recorded one, depending on the course's type.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import android.content.Intent;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.MineCollectBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.MineCollectAdapter;
import app.annotation.BindField;
import app.databinding.MineCollectActivityBinding;
import app.mineview.MineCollectView;
import app.presenter2.MineCollectPresenter;

/**
 * @Description: 我的收藏页面
 * The courses the student collected, newest first, a page at a time; a tap opens the course.
 */
public class MineCollectActivity extends BaseActivity<MineCollectActivityBinding> implements MineCollectView {

    @BindField
    public MineCollectPresenter presenter;
    public MineCollectAdapter adapter;
    public List<MineCollectBean> collects = new ArrayList<>();

    @Override
    public void initViewBinding() {
        vb = MineCollectActivityBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        // The divider is added once, in initView. Adding it again on later calls would stack
        // dividers, since RecyclerView keeps every decoration it is given.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_itme_line));
        adapter = new MineCollectAdapter(this, collects);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        vb.recyclerView.addItemDecoration(decoration);
        vb.recyclerView.setAdapter(adapter);
        // Text shown when the list is empty: no collected courses yet.
        vb.emptyView.setStrTps("还没有收藏课程哦~");
    }

    @Override
    public void initClick() {
        vb.refreshLayout.setOnRefreshListener(layout -> {
            // pageNo and pageCount come from the base class; this screen only resets pageNo, and
            // only on refresh.
            pageNo = 1;
            initData();
        });
        vb.refreshLayout.setOnLoadMoreListener(layout -> initData());
        adapter.setListener(position -> openCourse(collects.get(position)));
    }

    private void openCourse(MineCollectBean bean) {
        // Type 2 is live and opens LiveDetailsActivity with a type extra of "0". Every other
        // value, including 0 for an unset type, opens VideoDetailsActivity.
        if (bean.getResourceTypeEnum() == 2) {
            startActivity(new Intent(this, LiveDetailsActivity.class)
                    .putExtra("AdminBaseResourceId", bean.getAdminBaseResourceId())
                    .putExtra("type", "0"));
        } else {
            startActivity(new Intent(this, VideoDetailsActivity.class)
                    .putExtra("AdminBaseResourceId", bean.getAdminBaseResourceId()));
        }
    }

    @Override
    public void initData() {
        presenter.loadCollects(pageNo, pageCount);
    }

    @Override
    public void onCollectsLoaded(PageBean<MineCollectBean> page) {
        initList(collects, page, adapter);
    }

    @Override
    public void onCollectsFailed(int code, String msg) {
        // Both indicators are stopped because the failure does not say whether a refresh or a
        // load-more started the request, and leaving one spinning would block further gestures.
        vb.refreshLayout.finishRefresh();
        vb.refreshLayout.finishLoadMore();
        showNetError(msg);
    }
}
