/*
 * Drives the main screen against the test backend: how bottom-bar tabs map to pager pages, how an
 * institution's settings add or remove the course tab and other features, the update check on
 * start, caching the bought subject, logout, exiting with a double back press, and the prompt to
 * sign a contract for a paid order. Tests that need a user go through the real login screen with
 * logIn before calling start. That order matters because the course-tab test shows the tab-to-page
 * mapping differs once a user is logged in.
 */
package com.garrotec.lyjy.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialog.UpdateDialog;
import app.event.EventType;
import app.util.SpUtils;
import app.util.UserSession;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.main.answering.activity.PutQuestionActivity;
import com.garrotec.lyjy.ui.main.mine.activity.PersonalDataActivity;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.order.OrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestCase {

    /**
     * setup runs create, start and resume. Each call builds a fresh instance, so a test that calls
     * it twice holds two separate screens.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * This account belongs to one institution, so the institution step in the overload below is
     * skipped and the code is never typed.
     */
    private void logIn() {
        logIn("13800000001", "1001");
    }

    /** Logs in to the institution of that code (the second user is in two) and waits for its settings. */
    private void logIn(String account, String tenantCode) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText(account);
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        // The first click only fetches tenantList. The code is typed and the button is clicked
        // again only once that list is non-null.
        if (account.endsWith("2")) {
            waitFor(() -> login.tenantList != null);
            login.vb.etTenantCode.setText(tenantCode);
            click(login.vb.btnLogin);
        }
        // Both waits are needed. The login screen finishing does not mean the institution settings
        // are saved yet, and the tests that follow read features those settings switch on or off.
        waitFor(login::isFinishing);
        waitFor(() -> !SpUtils.getString("SP_ORGANIZATION_INFO").isEmpty());
    }

    @Test
    public void bottomBarSwitchesPages() {
        MainActivity activity = start();
        // With no login the pager index equals the tab index: tab 3 shows page 3, and tab 1 shows
        // page 1.
        activity.vb.bottomNavigationBar.selectTab(3);
        assertEquals(3, activity.vb.viewPager.getCurrentItem());
        activity.vb.bottomNavigationBar.selectTab(1);
        assertEquals(1, activity.vb.viewPager.getCurrentItem());
    }

    @Test
    public void courseTabShiftsLaterTabsAndAsksLoggedOutUsersToLogIn() {
        logIn();
        MainActivity activity = start();
        // For the default institution, tab 2 is the course tab, which starts a screen instead of
        // showing a page. So later tabs sit one pager index lower: tab 4 shows page 3, and tab 3
        // shows page 2.
        activity.vb.bottomNavigationBar.selectTab(4);
        assertEquals(3, activity.vb.viewPager.getCurrentItem());
        activity.vb.bottomNavigationBar.selectTab(3);
        assertEquals(2, activity.vb.viewPager.getCurrentItem());
        // The logout event is handled on the main looper. Idling the looper runs it before the
        // tap, so the course tab then starts LoginActivity.
        App.postWrappedEvent(EventType.LOGIN_OUT);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.vb.bottomNavigationBar.selectTab(2);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void institutionThatTurnsThemOffShowsNoCourseTabAvatarChangeOrQuestionImages() {
        logIn("13800000002", "1002");
        MainActivity activity = start();
        // In this institution tab 2 is an ordinary page. No screen is started, and the two screens
        // built below hide the avatar editor and the question image grid.
        activity.vb.bottomNavigationBar.selectTab(2);
        assertEquals(2, activity.vb.viewPager.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        assertEquals(View.GONE, profile.vb.avatarEditView.getVisibility());
        PutQuestionActivity question = Robolectric.buildActivity(PutQuestionActivity.class).setup().get();
        assertEquals(View.GONE, question.vb.rvImage.getVisibility());
    }

    @Test
    public void newerVersionOpensTheUpdateDialog() {
        // The reported version is newer than the app's own, so the check made on start must open
        // UpdateDialog. That check does not finish during setup, hence the wait.
        backend.setLatestVersion("2.1.43", 21430, false, "修复已知问题", backend.baseUrl() + "files/app.apk");
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sameVersionOpensNoDialog() {
        start();
        // settle lets the start-up check finish, so a missing UpdateDialog is not just timing.
        // getLatestDialog may be null, which instanceof treats as false.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof UpdateDialog);
    }

    @Test
    public void loggedInUsersSubjectIsCached() {
        logIn();
        // Clearing the value first makes the wait below prove that starting the main screen writes
        // it again.
        SpUtils.putString("sp_user_last_buyed_subject", "");
        start();
        waitFor(() -> !SpUtils.getString("sp_user_last_buyed_subject").isEmpty());
        assertFalse(SpUtils.getString("SP_SUBJECT_ID").isEmpty());
    }

    @Test
    public void logoutEventClearsTheSession() {
        logIn();
        start();
        App.postWrappedEvent(EventType.LOGIN_OUT);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(UserSession.isLogin());
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        MainActivity activity = start();
        // A null KeyEvent is enough here. The first back press only shows a toast, and only the
        // second one finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidOrderWithAnUnsignedContractPromptsToSignIt() {
        logIn();
        // Places an order through the confirm screen. That screen finishes and starts another one,
        // carrying the new order id in the id extra.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("resourceId", "4d2f8a61-7c3e-4b59-a001-000000000001")).setup().get();
        waitFor(() -> confirm.orderInfo != null);
        click(confirm.vb.btnSubmit);
        waitFor(confirm::isFinishing);
        String orderId = shadowOf(confirm).getNextStartedActivity().getStringExtra("id");
        // The order is marked paid before MainActivity is built, so the check made on start finds
        // it and opens the AlertDialog.
        backend.markOrderPaid(orderId);
        MainActivity activity = start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您有未签署的协议，现在去签署？",
                ((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Confirming starts OrderDetailsActivity for the same order, but under the extra orderId
        // rather than id.
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(orderId, opened.getStringExtra("orderId"));
    }
}
