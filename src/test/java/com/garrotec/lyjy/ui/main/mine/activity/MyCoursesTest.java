/*
 * Robolectric tests for the my-courses screen and its activation tab: redeeming codes that the
 * test backend knows, finding the redeemed course under the right tab, and the empty state each
 * tab shows. Tabs are chosen by tapping the tab strip. The shown page is found as the fragment
 * that has a view and a true user-visible hint. Rows are found by laying out the page's list and
 * searching its visible texts. The id constants are what addCdKey ties each code to, and one of
 * them comes back on the detail intent.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.course.ActivationFragment;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest extends AppTestCase {
    private static final String LIVE = "4d2f8a61-7c3e-4b59-a001-000000000002";
    private static final String QUESTION_BANK = "4d2f8a61-7c3e-4b59-a001-000000000003";
    private static final String SYSTEM_CLASS = "4d2f8a61-7c3e-4b59-a001-000000000004";

    private void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText("13800000001");
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        waitFor(login::isFinishing);
    }

    /** The activation tab of my courses, as the user opens it. */
    private ActivationFragment openActivation() {
        // The activation page is tab 4; its fragment is found by matching its view to the page the
        // tap showed, not by index.
        MyClassActivity activity = openMyCourses();
        View page = tab(activity, 4);
        return (ActivationFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() == page).findFirst().get();
    }

    /** Types the code, taps activate and returns the message of the tip dialog that opens, closing it. */
    private String redeem(ActivationFragment activation, String code) {
        activation.binding.codeInput.setText(code);
        click(activation.binding.activateButton);
        // The tip dialog opens only after the backend answers, hence the wait.
        waitFor(() -> activation.dialog.isShowing());
        String message = activation.dialog.binding.messageText.getText().toString();
        // Closing it here means the next redeem's wait can only be met by a new dialog, not by
        // this one still showing.
        click(activation.dialog.binding.closeButton);
        assertFalse(activation.dialog.isShowing());
        return message;
    }

    private MyClassActivity openMyCourses() {
        return Robolectric.buildActivity(MyClassActivity.class).setup().get();
    }

    /** Taps the tab and returns its page once it has loaded. */
    private View tab(MyClassActivity activity, int position) {
        click(activity.vb.tabLayout.getChildAt(position));
        // This confirms the tap actually moved the pager before the page is looked up.
        assertEquals(position, activity.vb.viewPager.getCurrentItem());
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getUserVisibleHint()).findFirst().get();
        return page.getView();
    }

    /**
     * This matches substrings and stops at the first hit, unlike the full-list text walks
     * elsewhere in these tests.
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

    private static View rowShowing(View page, String text) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The test waits for adapter items before laying out; a 1080×1920 layout gives the list
        // room to attach the rows as children.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        // Failing with the searched text names the missing row in the test report.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void redeemedCodeShowsItsCourseUnderTheLiveTab() {
        logIn();
        backend.addCdKey("LIVE-2024-0001", LIVE);
        assertEquals("恭喜您激活成功", redeem(openActivation(), "LIVE-2024-0001"));

        MyClassActivity activity = openMyCourses();
        View recorded = tab(activity, 0);
        // A live course does not appear under the recorded tab, which stays empty.
        waitFor(() -> recorded.findViewById(R.id.mNoDataView).getVisibility() == View.VISIBLE);
        View live = tab(activity, 1);
        click(rowShowing(live, "初级会计直播冲刺班"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(LIVE, detail.getStringExtra("AdminBaseResourceId"));
    }

    @Test
    public void emptyUnknownAndUsedCodesAreRefused() {
        logIn();
        ActivationFragment activation = openActivation();
        click(activation.binding.activateButton);
        // An empty code is refused on the screen itself: a toast with no wait, and no tip dialog.
        assertEquals("激活码不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(activation.dialog.isShowing());

        assertEquals("激活码无效，请核对后重新输入", redeem(activation, "NO-SUCH-CODE"));

        backend.addCdKey("ONCE-0001", LIVE);
        assertEquals("恭喜您激活成功", redeem(activation, "ONCE-0001"));
        // Redeeming the same code a second time is refused as already used.
        assertEquals("该激活码已被使用", redeem(activation, "ONCE-0001"));
    }

    @Test
    public void questionBankAndSystemClassOpenTheirScreens() {
        logIn();
        backend.addCdKey("QB-0001", QUESTION_BANK);
        backend.addCdKey("XTB-0001", SYSTEM_CLASS);
        ActivationFragment activation = openActivation();
        redeem(activation, "QB-0001");
        redeem(activation, "XTB-0001");

        MyClassActivity activity = openMyCourses();
        click(rowShowing(tab(activity, 2), "初级会计章节题库"));
        // The chapters screen starts only after an asynchronous step, so the test waits for the
        // intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chapters = shadowOf(activity).getNextStartedActivity();
        assertEquals(QBChapterActivity.class.getName(), chapters.getComponent().getClassName());
        // The expected extra is not QUESTION_BANK, so the chapters screen is opened with a
        // separate id rather than the course id.
        assertEquals("9a7e0c31-5d2b-4c8a-b100-000000000101", chapters.getStringExtra("PARAM_CONTENT"));

        click(rowShowing(tab(activity, 3), "初级会计系统班"));
        assertEquals(SystemDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SystemClassActivity systemClasses = Robolectric.buildActivity(SystemClassActivity.class).setup().get();
        // rowShowing throws if the row is missing, so this call acts as the assertion that the
        // system class is listed.
        rowShowing(systemClasses.vb.getRoot(), "初级会计系统班");
        assertEquals(View.GONE, systemClasses.vb.mNoDataView.getVisibility());
    }

    @Test
    public void nothingBoughtShowsEveryEmptyViewWhoseButtonLeaves() {
        logIn();
        MyClassActivity activity = openMyCourses();
        // Each of the four course tabs must show the same prompt to buy a course.
        for (int i = 3; i >= 0; i--) {
            View page = tab(activity, i);
            waitFor(() -> page.findViewById(R.id.mNoDataView).getVisibility() == View.VISIBLE);
            assertTrue(shows(page, "您还没有购买课程，快去选购吧~"));
        }
        // The empty view's retry button closes the my-courses screen.
        click(((com.garrotec.lyjy.widget.EmptyView) tab(activity, 0).findViewById(R.id.emptyView)).getRetry());
        assertTrue(activity.isFinishing());

        SystemClassActivity systemClasses = Robolectric.buildActivity(SystemClassActivity.class).setup().get();
        waitFor(() -> systemClasses.vb.mNoDataView.getVisibility() == View.VISIBLE);
        click(systemClasses.vb.emptyView.getRetry());
        assertTrue(systemClasses.isFinishing());
        // The question screen is opened with nothing bought, and settle lets its loading run to
        // the end.
        Robolectric.buildActivity(QuestionActivity.class).setup();
        settle();
    }

    @Test
    public void loggedOutScreensOpenWithoutCrashing() {
        // This test makes no assertions: opening these screens and the activation tab without a
        // session must simply not throw.
        openMyCourses();
        Robolectric.buildActivity(SystemClassActivity.class).setup();
        Robolectric.buildActivity(QuestionActivity.class).setup();
        openActivation();
        settle();
    }
}
