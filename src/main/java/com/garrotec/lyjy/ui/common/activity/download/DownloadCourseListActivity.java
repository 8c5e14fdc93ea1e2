/*
 * Every onResume re-reads the current user's DownLoadCourse rows, oldest id first. It keeps only
 * courses that still have at least one DownLoadVideo row, and hands that list to the adapter. Each
 * row counts its videos when it binds. A tap opens DownloadingActivity with the course's title, id
 * and owner.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import android.content.Intent;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ActivityDownloadCourseListBinding;
import app.util.UserSession;

import org.litepal.LitePal;

/**
 * 我的下载: the current user's courses and lives that have downloaded videos, with how many are
 * unfinished; a course opens its download queue.
 */
public class DownloadCourseListActivity extends BaseActivity<ActivityDownloadCourseListBinding> {

    /**
     * Created with no data. onResume supplies the list on every return to the screen.
     */
    BaseQuickAdapter<DownLoadCourse, BaseViewHolder> mAdapter;

    @Override
    public void initViewBinding() {
        vb = ActivityDownloadCourseListBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        vb.titleBar.setTitle(getString(R.string.download_course_list));
        vb.titleBar.getBack().setOnClickListener(v -> onBackPressed());
        mAdapter = new BaseQuickAdapter<DownLoadCourse, BaseViewHolder>(R.layout.item_download_course) {
            @Override
            public void convert(BaseViewHolder helper, DownLoadCourse item) {
                // Two count queries run each time a row binds, so the counts always match the
                // database.
                int total = LitePal.where("owner=? and courseId=?", item.getOwner(), item.getCourseId()).count(DownLoadVideo.class);
                // Unfinished counts rows whose isFinish is stored as 0. With 5 videos and 2
                // unfinished, the text reads 课程 · 共5个视频,2个未完成; with 0 unfinished it ends ,已全部完成.
                int unfinished = LitePal.where("owner=? and courseId=? and isFinish=0", item.getOwner(), item.getCourseId()).count(DownLoadVideo.class);
                helper.setText(R.id.tvTitle, item.getCourseName())
                        .setText(R.id.tvDesc, (item.getType() == 2 ? "直播" : "课程") + " · 共" + total + "个视频"
                                + (unfinished > 0 ? "," + unfinished + "个未完成" : ",已全部完成"));
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DownLoadCourse course = mAdapter.getItem(position);
            // PARAM_ID carries the course id and PARAM_ID2 carries the owner, which the queue
            // screen needs to find the same videos.
            startActivity(new Intent(mContext, DownloadingActivity.class)
                    .putExtra("PARAM_TITLE", course.getCourseName())
                    .putExtra("PARAM_ID", course.getCourseId())
                    .putExtra("PARAM_ID2", course.getOwner()));
        });
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(vb.recyclerView);
        // Shown whenever the list is empty, for example when every course has lost its videos.
        mAdapter.setEmptyView(R.layout.empty_nodata);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so the counts follow the queue screen.
        List<DownLoadCourse> courses = new ArrayList<>();
        // Courses with no video rows left are skipped but not deleted, so they come back once a
        // video is added again.
        for (DownLoadCourse course : LitePal.where("owner=?", UserSession.getUserId()).order("id asc").find(DownLoadCourse.class)) {
            if (LitePal.where("owner=? and courseId=?", course.getOwner(), course.getCourseId()).count(DownLoadVideo.class) > 0) {
                courses.add(course);
            }
        }
        // Replaces the whole list, so a course whose last video was removed drops out.
        mAdapter.setNewData(courses);
    }
}
