/*
 * Shows a third-party course's summary page. The resource, combo and group ids come from the
 * launching Intent, and initData fetches the course. Only when that succeeds with a non-null
 * result does it request the combo detail, whose teachers fill the avatar row. bindCourseInfo
 * fills the name and lesson counts, records whether the course is bought and builds the two tab
 * pages. The study button sends a logged-out user to login, a buyer to ThirdVideoPlayerActivity
 * with the same three extras, and anyone else to ComboDetailActivity; a LOGIN_SUCCESS event reruns
 * initData so the page reflects the new account.
 */
package com.garrotec.lyjy.ui.common.activity.third;

import app.click.ClickUtils;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import app.adapter.pager.CoursePagerAdapter;
import app.api.ApiClient;
import databinding.ActivityThirdDetailsBinding;
import app.dialog.PopupDialog;
import app.event.EventMessage;
import app.event.EventType;
import app.http.ResultObserver;
import app.brivevio.detail.HandoutsContainerFragment;
import app.brivevio.detail.ThirdCatalogFragment;
import app.util.LogUtils;
import app.util.LoginNavigator;
import app.util.SpUtils;
import app.util.UserSession;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.combo.ComboDetailActivity;
import com.garrotec.lyjy.ui.combo.model.ComboDetailBean;
import com.garrotec.lyjy.ui.combo.model.TeacherBean;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

public class ThirdDetailsActivity extends BaseActivity<ActivityThirdDetailsBinding> {

    /**
     * Null until the first course request returns a non-null result; getCourse exposes it to other
     * code.
     */
    public CourseBean course;
    public String resourceId;
    public boolean flagUnused = false;
    /**
     * Copied from the course in bindCourseInfo; until then onStudyClick treats the course as not
     * bought.
     */
    public boolean isBought = false;
    public String mgId = "", groupId = "";

    @Override
    public void initViewBinding() {
        vb = ActivityThirdDetailsBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        resourceId = getIntent().getStringExtra("AdminBaseResourceId");
        mgId = getIntent().getStringExtra("MG_ID");
        groupId = getIntent().getStringExtra("G_ID");
        LogUtils.logInfo(resourceId + "," + mgId + "," + groupId);

        // When the stored flag is set, the study button is removed, so neither the player nor the
        // combo page can be reached from it.
        if (SpUtils.getBoolean("disableSaleSingleCourse")) {
            vb.btnStudy.setVisibility(View.GONE);
        }
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.courseItem, this::onCourseItemClick);
        ClickUtils.setOnClick(vb.btnStudy, this::onStudyClick);

        // One dialog is created per initClick call and reused by every popup click.
        PopupDialog dialog = new PopupDialog(mContext);

        ClickUtils.setOnClick(vb.btnPopup, v -> showDialogOnClick(dialog, v));
    }

    @Override
    public void initData() {
        ApiClient.getInstance().getCourse(this, resourceId, groupId, mgId)
                .subscribe(new ResultObserver<HttpResult<CourseBean>>(disposables) {

                    @Override
                    public void showError(int errorCode, String msg) {
                        onFail(new ApiException(errorCode, msg));
                    }

                    @Override
                    public void onSuccess(HttpResult<CourseBean> httpResult) {
                        course = httpResult.result;
                        // A null course stops here, so no course info, tabs or teacher row are
                        // bound and the combo request is never sent.
                        if (course == null) {
                            return;
                        }
                        bindCourseInfo();
                        ApiClient.getInstance().getComboDetail(ThirdDetailsActivity.this, mgId)
                                .subscribe(new ResultObserver<HttpResult<ComboDetailBean>>(disposables) {
                                    @Override
                                    public void showError(int errorCode, String msg) {
                                        onFail(new ApiException(errorCode, msg));
                                    }

                                    @Override
                                    public void onSuccess(HttpResult<ComboDetailBean> response) {
                                        // A reload after login binds the teachers again.
                                        vb.layoutTeachers.removeAllViews();
                                        // Either the result or its teacher list may be null, which
                                        // leaves the row empty after the clear above.
                                        if (response.result != null && response.result.getPublicTeacherDtos() != null) {
                                            HeadView headView;
                                            TeacherBean teacherBean;
                                            for (int i = 0; i < response.result.getPublicTeacherDtos().size(); i++) {
                                                teacherBean = response.result.getPublicTeacherDtos().get(i);
                                                headView = new HeadView(mContext, teacherBean.getName(), teacherBean.getHeadPic());
                                                vb.layoutTeachers.addView(headView);
                                            }
                                        }
                                    }
                                });
                    }
                });
    }

    public final void setupViewPager() {
        PagerAdapter pagerAdapter = new CoursePagerAdapter<>(getSupportFragmentManager(), createFragmentList(), null);
        // The limit equals the page count, two here, so every tab fragment stays alive while
        // switching tabs.
        vb.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        vb.viewPager.setAdapter(pagerAdapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }

    private void onCourseItemClick(View v) {

    }

    private void onStudyClick(View v) {
        // Login is checked first, so a logged-out user never reaches the purchase check.
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }

        Intent intent;
        // Reflects the last course response; before one arrives the combo page is opened.
        if (this.isBought) {
            intent = new Intent(mContext, ThirdVideoPlayerActivity.class);
            // These keys match the extras ThirdVideoPlayerActivity reads in initView and
            // loadVideoParams.
            intent.putExtra("AdminBaseResourceId", resourceId);
            intent.putExtra("MG_ID", mgId);
            intent.putExtra("G_ID", groupId);
        } else {
            intent = new Intent(mContext, ComboDetailActivity.class);
            intent.putExtra("PARAM_ID", mgId);
        }
        startActivity(intent);
    }

    public static void showDialogOnClick(PopupDialog dialog, View view) {
        dialog.show();
    }

    public void bindCourseInfo() {
        vb.layoutCourseInfo.setVisibility(View.VISIBLE);
        vb.layoutProgress.setVisibility(View.VISIBLE);
        vb.tvCourseName.setText(course.getName());
        int count = 0;
        // Counts videos across all chapters; for example, chapters holding 3 and 4 videos give 7,
        // shown both as the total and after the slash of the progress.
        for (int i = 0; i < course.getChapters().size(); i++) {
            for (int j = 0; j < course.getChapters().get(i).getVideos().size(); j++) {
                count++;
            }
        }
        vb.tvTotalCount.setText("总共" + count + "课时");
        // Without a video record, the completed count keeps whatever the layout already shows.
        if (course.getVideoRecord() != null) {
            vb.tvCompleteCount.setText(course.getVideoRecord().getCompleteCount() + "");
        }
        vb.tvLessonCount.setText("/" + count + "课时");
        this.isBought = course.isBuy();
        // The label changes only for a bought course; an unbought one keeps the layout's label.
        if (isBought) {
            vb.btnStudy.setText("去学习");
        }

        // Each bind, including the one after a login reload, builds a new adapter for the pager.
        setupViewPager();
    }

    /**
     * Updates the completed count without refetching, and also shows the progress row in case no
     * course has been bound yet.
     */
    public void updateCompleteCount(int count) {
        vb.layoutProgress.setVisibility(View.VISIBLE);
        vb.tvCompleteCount.setText(count + "");
    }

    public CourseBean getCourse() {
        return course;
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        EventType type = msg.type;
        // Only a successful login triggers the reload; other events reach the base class alone.
        if (type == EventType.LOGIN_SUCCESS) {
            initData();
        }
    }

    public final List<FragmentInfo> createFragmentList() {
        // Holds two tabs, catalog then handouts, in that order.
        List<FragmentInfo> fragments = new ArrayList<>(4);
        fragments.add(new FragmentInfo("目录", ThirdCatalogFragment.class));
        fragments.add(new FragmentInfo("课件", HandoutsContainerFragment.class));

        return fragments;
    }
}
