/*
 * Shows one subject's courses in a paged list with pull-to-refresh. initView reads the subject id
 * and sets up the list, initData loads page 1, and loadMore asks for the next page; both replies
 * land in applyPage, which keeps courses, page and noMoreData in step. A tapped item is routed by
 * resource type. A question bank first waits for its exam path from examPresenter, and then
 * showExamPath opens a screen; examCourse carries the tapped bank between those two steps.
 */
package com.garrotec.lyjy.ui.course.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.ExamPathBean;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.UnifyCourse;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter2.CourseCenterAdapter;
import app.annotation.BindField;
import app.click.ClickUtils;
import app.course2.CoursePresenter;
import app.databinding.ActivityCourseCenterBinding;
import app.presenter.ExamPathPresenter;
import app.ui.view.ExamPathView;
import app.util.SubjectCache;
import app.util.ToastUtils;
import app.view.CourseListView;

/**
 * The course centre of one subject ("PARAM_ID"): every course on sale in it, a page at a time. An
 * item opens the detail screen of its kind, where it can be bought.
 */
public class CourseCenterActivity extends BaseActivity<ActivityCourseCenterBinding> implements CourseListView, ExamPathView {
    /**
     * Used both as the request size and in the skip count: page n skips (n-1)*20 items, so page 3
     * starts at item 40.
     */
    private static final int PAGE_SIZE = 20;

    @BindField
    public CoursePresenter presenter;
    @BindField
    public ExamPathPresenter examPresenter;
    /**
     * Read from the intent in initView, and sent as categoryId with every page request.
     */
    public String subjectId;
    /**
     * The adapter holds this same list object, so it is changed in place by clearing and
     * appending, and never replaced; a new list would leave the adapter showing the old one.
     */
    public List<UnifyCourse> courses = new ArrayList<>();
    public CourseCenterAdapter adapter;
    /**
     * The question bank tapped last. openCourse sets it before the exam path request so that
     * showExamPath can read its id and name; a second tap before the reply replaces it.
     */
    public UnifyCourse examCourse;
    /**
     * Set by applyPage when the list reaches totalCount or a null page arrives; loadMore then
     * stops sending requests.
     */
    public boolean noMoreData;

    @Override
    public void initViewBinding() {
        vb = ActivityCourseCenterBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        subjectId = getIntent().getStringExtra("PARAM_ID");
        // With no cached subject JSON the title is the plain label; otherwise the subject's name
        // is parsed from the JSON and added after a dot.
        String json = SubjectCache.getSubjectJson(subjectId);
        vb.tvTitle.setText(TextUtils.isEmpty(json) ? "课程中心" : "课程中心 · " + new Gson().fromJson(json, Subject.class).getName());

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_itme_line));
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        vb.recyclerView.addItemDecoration(divider);
        // The adapter shares courses with this class (see the field), so applyPage only has to
        // notify it.
        adapter = new CourseCenterAdapter(this, courses);
        vb.recyclerView.setAdapter(adapter);
        vb.emptyView.setStrTps("该科目暂无课程");
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.ivBack, v -> finish());
        // Passes the tapped position to openCourse, which looks the course up in courses.
        adapter.setOnItemClickListener(this::openCourse);
        // Pull-to-refresh goes through initData, so it restarts from page 1, and its reply
        // replaces the list.
        vb.refreshLayout.setOnRefreshListener(layout -> initData());
        vb.refreshLayout.setOnLoadMoreListener(layout -> loadMore());
    }

    @Override
    public void initData() {
        // Reset before the params are built, so the request skips nothing; applyPage then sees
        // page 1 and clears the list instead of appending.
        page = 1;
        presenter.refreshCourses(pageParams());
    }

    private void loadMore() {
        // Once the last page is in, a pull-up only ends the indicator with the no-more-data state
        // and sends no request.
        if (noMoreData) {
            vb.refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // page was already moved on by the last applyPage, so this asks for the page after the
        // last one loaded.
        presenter.loadMoreCourses(pageParams());
    }

    private HashMap<String, Object> pageParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("categoryId", subjectId);
        // SkipCount comes from page: page 1 skips 0 and page 2 skips 20, and MaxResultCount caps
        // the reply at PAGE_SIZE.
        params.put("SkipCount", (page - 1) * PAGE_SIZE);
        params.put("MaxResultCount", PAGE_SIZE);
        return params;
    }

    /**
     * Page 1 replaces the list and later pages append; page then moves on. The list ends when it
     * holds totalCount courses.
     */
    private void applyPage(PageBean<UnifyCourse> pageBean) {
        // Both indicators are stopped whichever request this was, because the same method answers
        // refresh and load-more.
        vb.refreshLayout.finishRefresh();
        vb.refreshLayout.finishLoadMore();
        // Relies on page not having moved on yet; it is incremented only further down, after this
        // check.
        if (page == 1) {
            courses.clear();
        }
        // A null page or null items adds nothing but still runs the rest, so the indicators and
        // the empty view are updated.
        if (pageBean != null && pageBean.getItems() != null) {
            courses.addAll(pageBean.getItems());
        }
        // Example: with totalCount 45 and pages of 20, the size grows to 20, 40 and then 45, and
        // only after the third page does 45 >= 45 set the flag. A null page also ends the list.
        noMoreData = pageBean == null || courses.size() >= pageBean.getTotalCount();
        // Moves on even when nothing was added, so the next load-more asks for the following page.
        page++;
        adapter.notifyDataSetChanged();
        // The empty view shows only when the list is still empty after the merge.
        vb.emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Both replies share applyPage, so whether the list is replaced depends only on page == 1, not
     * on which callback arrived.
     */
    @Override
    public void showCourseList(PageBean<UnifyCourse> courseList) {
        applyPage(courseList);
    }

    @Override
    public void appendCourseList(PageBean<UnifyCourse> courseList) {
        applyPage(courseList);
    }

    @Override
    public void showLoadFailure(int code, String message) {
        // Handled the same way as showLoadError.
        showLoadError(code, message);
    }

    @Override
    public void showLoadError(int code, String message) {
        // Stops both indicators and leaves courses and page unchanged, so a retry asks for the
        // same page again.
        vb.refreshLayout.finishRefresh();
        vb.refreshLayout.finishLoadMore();
        ToastUtils.show(this, message);
        // The empty view shows only if nothing was loaded before the failure.
        vb.emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Recorded (1, 4), live (2) and system classes (5) open their detail screens; a question bank
     * (3) first fetches its exam path.
     */
    private void openCourse(int position) {
        // position indexes courses directly, because the adapter shows that same list.
        UnifyCourse course = courses.get(position);
        switch (course.getResourceTypeEnum()) {
            case 1:
            case 4:
                startActivity(new Intent(this, VideoDetailsActivity.class).putExtra("AdminBaseResourceId", course.getAdminBaseResourceId()));
                break;
            case 2:
                startActivity(new Intent(this, LiveDetailsActivity.class).putExtra("AdminBaseResourceId", course.getAdminBaseResourceId()).putExtra("type", "0"));
                break;
            case 3:
                // Stored before the request, because showExamPath receives only the exam path and
                // still needs this course's id and name.
                examCourse = course;
                examPresenter.loadExamPath(course.getAdminBaseResourceId());
                break;
            case 5:
                startActivity(new Intent(this, SystemDetailsActivity.class).putExtra("AdminBaseResourceId", course.getAdminBaseResourceId()));
                break;
            // Any other type does nothing on tap.
            default:
                break;
        }
    }

    /**
     * The same routes as the question banks of my courses: the chapter list for the chapter paper
     * type, otherwise the mode chooser.
     */
    @Override
    public void showExamPath(ExamPathBean examPathBean) {
        Intent intent;
        // Compared, ignoring case, against one fixed paper type id; only that id leads to the
        // chapter list.
        if (examPathBean.getPaperTypeId().equalsIgnoreCase("c1c75b6a-3a5b-e35b-a30b-39f814887aad")) {
            intent = new Intent(this, QBChapterActivity.class);
            // The chapter screen gets only the category id, under PARAM_CONTENT rather than
            // PARAM_ID.
            intent.putExtra("PARAM_CONTENT", examPathBean.getCategoryId());
        } else {
            intent = new Intent(this, QBExamChooseModeActivity.class);
            intent.putExtra("PARAM_ID", examPathBean.getCategoryId());
            // examCourse is the bank set in openCourse; its id and name go along with the exam's
            // category id and exam id.
            intent.putExtra("PARAM_ID3", examCourse.getAdminBaseResourceId());
            intent.putExtra("PARAM_ID2", examPathBean.getExamId());
            intent.putExtra("PARAM_TITLE", examCourse.getName());
        }
        startActivity(intent);
    }

    @Override
    public void onExamPathError(int code, String msg) {
        // Shows only a message; examCourse stays set until the next bank is tapped.
        ToastUtils.show(this, msg);
    }
}
