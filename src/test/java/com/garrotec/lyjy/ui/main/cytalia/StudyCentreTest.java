/*
 * Tests the study centre reached from the main screen's course tab. It covers the empty state and
 * the guide that stays dismissed, bought courses grouped by category and switched by subject, and
 * adding a subject that leads to the course centre and then video details. It also covers the
 * error view with retry, and the subject picker and an empty course list while logged out.
 * Purchases go through the app's own order call and are then marked paid on the backend, so the
 * centre finds them when it loads. Unlike the other test classes, logIn first starts the main
 * screen and waits for the subject cache, so the subject tree exists before the user logs in.
 */
package com.garrotec.lyjy.ui.main.cytalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;
import app.util.SubjectCache;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.common.activity.SubjectActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.course.activity.CourseCenterActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyCentreTest extends AppTestCase {
    /**
     * RECORDED is listed under the default accounting subject, and BUILDER_COURSE under the
     * builder subject. BUILDER_COURSE is also the course opened from the course centre.
     */
    private static final String RECORDED = "4d2f8a61-7c3e-4b59-a001-000000000001";
    private static final String BUILDER_COURSE = "4d2f8a61-7c3e-4b59-a001-000000000006";

    /** Starts the app, which caches the subject tree, then logs in. */
    private void logIn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Login goes on only once this subject id is in SubjectCache.
        waitFor(() -> SubjectCache.hasSubject("9a7e0c31-5d2b-4c8a-b100-000000000100"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText("13800000001");
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        waitFor(login::isFinishing);
        waitFor(() -> !SpUtils.getString("SP_ORGANIZATION_INFO").isEmpty());
    }

    /** Opens the study centre from the main screen's course tab, which the institution turns on. */
    private CytaLiaNewActivity openStudyCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 starts CytaLiaActivity, which only forwards. It finishes at once and starts
        // CytaLiaNewActivity, the screen the tests use.
        main.vb.bottomNavigationBar.selectTab(2);
        Intent forward = shadowOf(main).getNextStartedActivity();
        Activity hop = Robolectric.buildActivity(CytaLiaActivity.class, forward).setup().get();
        assertTrue(hop.isFinishing());
        return Robolectric.buildActivity(CytaLiaNewActivity.class, shadowOf(hop).getNextStartedActivity()).setup().get();
    }

    /** A paid order for the resource, placed through the app's own call. */
    private void buy(String resourceId) {
        // The one-element array lets the lambda store the id, since it cannot assign a local. The
        // call is asynchronous, so the wait holds until an id arrives, and markOrderPaid must
        // return true for the test to go on.
        String[] orderId = new String[1];
        app.api.StudentApi.getInstance().getActivityOrder(resourceId, "", "", "").subscribe(r -> orderId[0] = r.result);
        waitFor(() -> orderId[0] != null);
        assertTrue(backend.markOrderPaid(orderId[0]));
    }

    /**
     * Unlike the QA helpers, a hidden view or TextView counts as not shown, and the text is
     * matched as a substring.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Measuring with 0 specs and laying out at 1080 by 1920 makes the list create its row views.
     * The method returns the first visible row containing the text, and fails the test instead of
     * returning null.
     */
    private static View rowShowing(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void nothingBoughtShowsTheEmptyStateAndTheGuideGoesOnceDismissed() {
        logIn();
        CytaLiaNewActivity activity = openStudyCentre();
        // With nothing bought, the empty layout shows, the error view stays hidden, and the header
        // names the default subject.
        waitFor(() -> activity.vb.llEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.vb.loadErrorView.getVisibility());
        assertEquals("会计", activity.vb.tvSubjectName.getText().toString());

        assertEquals(View.VISIBLE, activity.vb.llGuide.getVisibility());
        // Dismissing hides the guide. A new study centre opened afterwards also keeps it hidden,
        // so the dismissal outlives the activity.
        click(activity.vb.btnGuideDismiss);
        assertEquals(View.GONE, activity.vb.llGuide.getVisibility());
        assertEquals(View.GONE, openStudyCentre().vb.llGuide.getVisibility());
    }

    @Test
    public void boughtCourseShowsUnderItsCategoryAndSwitchingSubjectChangesTheList() {
        logIn();
        buy(RECORDED);
        buy(BUILDER_COURSE);
        CytaLiaNewActivity activity = openStudyCentre();
        // The course list loads after the screen opens, hence the wait on the pager's text.
        waitFor(() -> shows(activity.vb.viewPager, "初级会计实务精讲班"));
        assertEquals(View.VISIBLE, activity.vb.llContent.getVisibility());
        assertTrue(shows(activity.vb.magicIndicator, "初级会计"));

        click(activity.vb.llSwitchSubject);
        waitFor(() -> activity.popupWindow != null && activity.popupWindow.isShowing());
        RecyclerView subjects = activity.popupWindow.getContentView().findViewById(com.garrotec.lyjy.R.id.recyclerView);
        assertEquals(2, subjects.getAdapter().getItemCount());
        View builder = rowShowing(subjects, "建造师");
        // Picking a row changes the header name at once, while the course list under it reloads.
        click(builder);
        assertEquals("建造师", activity.vb.tvSubjectName.getText().toString());
        waitFor(() -> shows(activity.vb.viewPager, "建设工程经济精讲班"));
        assertTrue(shows(activity.vb.magicIndicator, "一级建造师"));
    }

    @Test
    public void addingASubjectOpensItsCourseCentre() {
        logIn();
        CytaLiaNewActivity activity = openStudyCentre();
        // Adding a subject starts SubjectActivity. The test hands the picker's result back to the
        // centre itself with receiveResult.
        click(activity.vb.tvAddSubject);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        SubjectActivity picker = Robolectric.buildActivity(SubjectActivity.class, pick).setup().get();
        waitFor(() -> picker.subjects.size() == 2);
        click(rowShowing(picker.vb.recyclerView, "建造师"));
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent centre = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseCenterActivity.class.getName(), centre.getComponent().getClassName());
        // On that result the centre starts CourseCenterActivity for the picked subject and
        // finishes itself.
        assertTrue(activity.isFinishing());
        CourseCenterActivity courses = Robolectric.buildActivity(CourseCenterActivity.class, centre).setup().get();
        waitFor(() -> courses.courses.size() == 1);
        assertEquals("课程中心 · 建造师", courses.vb.tvTitle.getText().toString());
        click(rowShowing(courses.vb.recyclerView, "建设工程经济精讲班"));
        Intent detail = shadowOf(courses).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The course row passes its resource id to the video details under AdminBaseResourceId.
        assertEquals(BUILDER_COURSE, detail.getStringExtra("AdminBaseResourceId"));
    }

    @Test
    public void failedCheckShowsTheErrorViewAndRetryReloads() {
        // Built while logged out, the first load fails and shows the error view. After logging in,
        // retry reloads and lands in the empty state.
        CytaLiaNewActivity activity = Robolectric.buildActivity(CytaLiaNewActivity.class).setup().get();
        waitFor(() -> activity.vb.loadErrorView.getVisibility() == View.VISIBLE);
        logIn();
        click(activity.vb.loadErrorView.getRetry());
        waitFor(() -> activity.vb.loadErrorView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.vb.llEmpty.getVisibility());
    }

    @Test
    public void loggedOutPickerListsSubjectsAndAnEmptySubjectShowsNoCourses() {
        // The picker lists both subjects without a login. A course centre opened for a subject
        // that has no courses shows the empty view with its message.
        SubjectActivity picker = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        waitFor(() -> picker.subjects.size() == 2);
        CourseCenterActivity courses = Robolectric.buildActivity(CourseCenterActivity.class,
                new Intent().putExtra("PARAM_ID", "9a7e0c31-5d2b-4c8a-b100-000000000202")).setup().get();
        waitFor(() -> courses.vb.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(shows(courses.vb.emptyView, "该科目暂无课程"));
    }
}
