/*
 * Shows the student's purchased course resources in a RecyclerView with dividers, and an empty
 * view that sends the user off to choose courses. initData asks StudyRecordPresenter for
 * resources. onResourcesLoaded then passes each page, with the list and adapter created in
 * initView, to initList. The record callbacks and both failure callbacks do nothing here.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import app.click.ClickUtils;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.event.EventType;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.adapter2.StudentTitlePriceAdapter;

import app.mineview.StudyRecordView;

import databinding.ActivitySystemClassBinding;

import app.presenter2.StudyRecordPresenter;

import androidx.core.content.ContextCompat;

import app.annotation.BindField;

public class SystemClassActivity extends BaseActivity<ActivitySystemClassBinding> implements StudyRecordView {

    @BindField
    public StudyRecordPresenter presenter;
    public StudentTitlePriceAdapter adapter;
    public List<StudentResourceBean> resourceList;

    @Override
    public void initViewBinding() {
        vb = ActivitySystemClassBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initClick() {
        // The empty view's retry button, labelled "选购课程" (choose courses) in initView, leads to
        // course selection rather than retrying the load.
        ClickUtils.setOnClick(vb.emptyView.getRetry(), this::onSelectCourseClick);
    }

    /**
     * Posts MAIN_SELECT_XTB through the app-wide event mechanism, then closes this screen.
     */
    private void onSelectCourseClick(View v) {
        App.postWrappedEvent(EventType.MAIN_SELECT_XTB);
        finish();
    }

    @Override
    public void initData() {
        // pageNo and pageCount are not declared in this class and are inherited; the first
        // argument 5 is passed unchanged to the presenter.
        presenter.loadStudyResources(5, pageNo, pageCount);
    }

    @Override
    public void initView() {
        // The adapter keeps this same list instance, and onResourcesLoaded hands it to initList.
        // Replacing the list would detach it from the adapter.
        resourceList = new ArrayList<>();

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.recycler_itme_line);
        // requireNonNull makes a missing divider drawable fail at once with an exception instead
        // of setting a null drawable on the decoration.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(divider));
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        vb.recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new StudentTitlePriceAdapter(this, resourceList);
        vb.recyclerView.setAdapter(adapter);

        // Empty state: a no-order icon, a hint that no course has been bought yet, and a "选购课程"
        // button whose click is wired in initClick.
        vb.emptyView.setSrc(R.mipmap.icon_no_order);
        vb.emptyView.setStrTps("您还没有购买课程，快去选购吧~");
        vb.emptyView.setStrRetry("选购课程");
        vb.emptyView.setRetryBackground(R.drawable.login_btn_bg);
    }

    @Override
    public void onRecordsFailed(int code, String msg) {}

    @Override
    public void onRecordsLoaded(PageBean<StudentRecordBean> page) {}

    @Override
    public void onResourcesFailed(int code, String msg) {}

    /**
     * Only resource pages are displayed, and initList receives the same list instance the adapter
     * holds.
     */
    @Override
    public void onResourcesLoaded(PageBean<StudentResourceBean> page) {
        initList(resourceList, page, adapter);
    }
}
