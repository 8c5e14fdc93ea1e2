/*
 * Exercises the login and registration screens against `backend`: password and SMS-code login,
 * picking an institution for accounts in several, and registering. Success shows as the screen
 * finishing with `UserSession` reporting a login; refusals show as toasts. SMS codes are read back
 * from the backend once the send button has been tapped. Screens here are not recorded in any
 * list, so nothing tears them down after a test.
 */
package com.garrotec.lyjy.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;
import app.util.UserSession;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestCase {

    private LoginActivity open() {
        // `setup()` brings the screen to resumed with a default intent.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    private void fill(LoginActivity activity, String account, String password, boolean agree) {
        activity.vb.etAccount.setText(account);
        activity.vb.etPassword.setText(password);
        activity.vb.cbAgreement.setChecked(agree);
    }

    @Test
    public void passwordLoginStoresTheSession() {
        LoginActivity activity = open();
        fill(activity, "13800000001", "123456", true);
        click(activity.vb.btnLogin);
        waitFor(activity::isFinishing);
        // A successful login stores the session, remembers the account and sets a subject id.
        assertTrue(UserSession.isLogin());
        assertEquals("13800000001", UserSession.getSavedAccount());
        assertFalse(SpUtils.getString("SP_SUBJECT_ID").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity activity = open();
        fill(activity, "13800000001", "wrong", true);
        click(activity.vb.btnLogin);
        // The message comes from the server's reply, so the test waits for it; no session is
        // stored.
        waitFor(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserSession.isLogin());
    }

    @Test
    public void screenChecksBeforeAsking() {
        LoginActivity activity = open();
        fill(activity, "", "123456", true);
        click(activity.vb.btnLogin);
        // These checks are asserted right after the click with no wait, since the screen shows
        // them itself. An empty account is tested first, then a form with the agreement unchecked.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        fill(activity, "13800000001", "123456", false);
        click(activity.vb.btnLogin);
        assertEquals("请同意用户协议与隐私政策.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity activity = open();
        // In code mode the code goes into the same field as the password.
        click(activity.vb.tvSwitchMode);
        activity.vb.etAccount.setText("13800000001");
        click(activity.vb.tvSendCode);
        waitFor(() -> backend.lastSmsCode("13800000001") != null);
        activity.vb.etPassword.setText(backend.lastSmsCode("13800000001"));
        activity.vb.cbAgreement.setChecked(true);
        click(activity.vb.btnLogin);
        waitFor(activity::isFinishing);
        assertTrue(UserSession.isLogin());
    }

    /** Logs in with the account of two institutions, up to the question which one. */
    private LoginActivity askedForTheInstitution() {
        LoginActivity activity = open();
        fill(activity, "13800000002", "123456", true);
        click(activity.vb.btnLogin);
        // `tenantList` is set once the server reports that the account belongs to more than one
        // institution.
        waitFor(() -> activity.tenantList != null);
        return activity;
    }

    @Test
    public void accountInSeveralInstitutionsAsksForTheCode() {
        LoginActivity activity = askedForTheInstitution();
        assertEquals(2, activity.tenantList.size());
        // A code not among the account's institutions is refused on the screen; a listed one
        // completes the login.
        activity.vb.etTenantCode.setText("9999");
        click(activity.vb.btnLogin);
        assertEquals("机构码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        activity.vb.etTenantCode.setText("1002");
        click(activity.vb.btnLogin);
        waitFor(activity::isFinishing);
        assertEquals("实验学院", UserSession.getTenant().getOrgName());
    }

    @Test
    public void anotherAccountIsLookedUpAgain() {
        LoginActivity activity = askedForTheInstitution();
        // Changing the account after being asked starts a new login. Account 1 with code 1001
        // finishes without the first account's institution list getting in the way.
        activity.vb.etAccount.setText("13800000001");
        activity.vb.etTenantCode.setText("1001");
        click(activity.vb.btnLogin);
        waitFor(activity::isFinishing);
        assertEquals("13800000001", UserSession.getSavedAccount());
    }

    @Test
    public void registerThenLogIn() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.vb.etPhone.setText("13900000009");
        click(activity.vb.tvSendCode);
        waitFor(() -> backend.lastSmsCode("13900000009") != null);
        activity.vb.etVerifyCode.setText(backend.lastSmsCode("13900000009"));
        activity.vb.etPassword.setText("abc123");
        // Registration uses institution code 1001 and leaves the user logged in to that
        // institution.
        activity.vb.etTenantCode.setText("1001");
        activity.vb.cbAgreement.setChecked(true);
        click(activity.vb.btnRegister);
        waitFor(activity::isFinishing);
        assertTrue(UserSession.isLogin());
        assertEquals("示范学校", UserSession.getTenant().getOrgName());
    }

    @Test
    public void institutionListHighlightsOnlyTheLastPick() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.tenantDialog.showDialog();
        RecyclerView list = activity.tenantDialog.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        for (int pick = 0; pick < 2; pick++) {
            // The dialog's list gets no layout pass on its own here. It is measured and laid out
            // at 480x800 before each tap so the row holders exist.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            click(list.findViewHolderForAdapterPosition(pick).itemView);
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // After picking row 0 and then row 1, row 0 shows the grey colour again.
        int grey = activity.getResources().getColor(R.color.color_666666);
        assertEquals(grey, ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getCurrentTextColor());
    }

    @Test
    public void registeringATakenPhoneIsRefused() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.vb.etPhone.setText("13800000001");
        click(activity.vb.tvSendCode);
        waitFor(() -> backend.lastSmsCode("13800000001") != null);
        activity.vb.etVerifyCode.setText(backend.lastSmsCode("13800000001"));
        activity.vb.etPassword.setText("abc123");
        activity.vb.etTenantCode.setText("1001");
        activity.vb.cbAgreement.setChecked(true);
        click(activity.vb.btnRegister);
        // A phone already in use is refused with the server's message, and no session is stored.
        waitFor(() -> "该手机号已注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserSession.isLogin());
    }
}
