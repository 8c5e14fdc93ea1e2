/*
 * Paged list of study records shown as day headers with their records beneath. Pull-to-refresh
 * resets pageNo to 1 and reloads, while load-more requests the current pageNo. Each page goes,
 * with records and the adapter, to the base class's initList, and then rows is rebuilt from the
 * whole of records. The adapter is built over rows, not records, which is why click positions
 * index rows.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import android.content.Intent;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.ExpandSub;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter3.LearnRecordAdapter;
import app.annotation.BindField;
import app.databinding.ActivityLearnRecordBinding;
import app.mineview.StudyRecordView;
import app.presenter2.StudyRecordPresenter;

/**
 * @Description: 学习记录页面
 * The student's study records, newest first as the server sorts them (by creation time), under a
 * header for each day (yyyy-MM-dd) a record was created; "继续学习" opens the course.
 */
public class LearnRecordActivity extends BaseActivity<ActivityLearnRecordBinding> implements StudyRecordView {

    @BindField
    public StudyRecordPresenter presenter;
    public LearnRecordAdapter adapter;
    public List<StudentRecordBean> records = new ArrayList<>();
    /**
     * rows is the adapter's backing list. Type 10 entries carry a day string, and type 20 entries
     * carry a StudentRecordBean.
     */
    public List<MultiItemEntity> rows = new ArrayList<>();

    @Override
    public void initViewBinding() {
        vb = ActivityLearnRecordBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        adapter = new LearnRecordAdapter(rows);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(vb.recyclerView);
        vb.emptyView.setStrTps("暂无学习记录");
    }

    @Override
    public void initClick() {
        vb.refreshLayout.setOnRefreshListener(layout -> {
            pageNo = 1;
            initData();
        });
        vb.refreshLayout.setOnLoadMoreListener(layout -> initData());
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes rows, so the cast to an ExpandSub of StudentRecordBean requires the
            // clicked entry to be a type 20 record row; header rows hold a String.
            StudentRecordBean bean = ((ExpandSub<StudentRecordBean>) rows.get(position)).getData();
            // Only the course's AdminBaseResourceId is passed, so the detail screen opens the
            // course, not the particular record.
            startActivity(new Intent(this, VideoDetailsActivity.class)
                    .putExtra("AdminBaseResourceId", bean.getAdminBaseResourceId()));
        });
    }

    @Override
    public void initData() {
        presenter.loadStudyRecords(pageNo, pageCount);
    }

    @Override
    public void onRecordsLoaded(PageBean<StudentRecordBean> page) {
        initList(records, page, adapter);
        // rows is cleared and rebuilt from all of records each time rather than appended to, so
        // headers stay right when a new page continues the previous day.
        rows.clear();
        // day starts as null, and recordDay is never null, so the first record always gets a
        // header.
        String day = null;
        for (StudentRecordBean record : records) {
            // A null creationTime becomes an empty string and forms its own group under an empty
            // header.
            String time = record.getCreationTime() == null ? "" : record.getCreationTime();
            // The first 10 characters give the day, so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd; a
            // shorter string is used whole.
            String recordDay = time.length() >= 10 ? time.substring(0, 10) : time;
            // Headers depend on adjacency. The same day appearing in two places that are not
            // consecutive gets a separate header each time.
            if (!recordDay.equals(day)) {
                day = recordDay;
                rows.add(new ExpandSub<>(10, day));
            }
            rows.add(new ExpandSub<>(20, record));
        }
        // A full refresh is needed because the rebuild can shift every row position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecordsFailed(int code, String msg) {
        // Both the refresh and load-more indicators are stopped, because the failure callback does
        // not say which gesture started the request.
        vb.refreshLayout.finishRefresh();
        vb.refreshLayout.finishLoadMore();
        showNetError(msg);
    }

    /**
     * The shared view interface also reports resources. This screen only calls loadStudyRecords,
     * so both resource callbacks stay empty.
     */
    @Override
    public void onResourcesLoaded(PageBean<StudentResourceBean> page) {
    }

    @Override
    public void onResourcesFailed(int code, String msg) {
    }
}
