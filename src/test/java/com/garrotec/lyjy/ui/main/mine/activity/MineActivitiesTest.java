/*
 * Robolectric tests for the personal-area screens: password change, the settings page, cache
 * clearing, the recommendation switch, the player core choice, the version check and update
 * download, account closing, feedback, favourites and learning records. logIn drives the real
 * login screen with a fixed account, so sessions come from the test backend. Tests reach widgets
 * through each activity's vb binding and check toasts, dialogs and the intents each tap starts.
 * Some tests change backend state, such as the password, the account or the latest version, and
 * then log in or check again to prove the change took effect.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.CourseApi;
import app.dialog.MessageDialog;
import app.dialog.UpdateDialog;
import app.util.SpUtils;
import app.util.UserSession;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.common.activity.CommonWebActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import player.PlayerSettings;

@RunWith(RobolectricTestRunner.class)
public class MineActivitiesTest extends AppTestCase {
    private static final String COURSE = "4d2f8a61-7c3e-4b59-a001-000000000001";

    /**
     * The agreement box is ticked so the login can go ahead. The helper returns without waiting,
     * so callers can wait either for the screen to finish or for an error toast.
     */
    private static LoginActivity logIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText("13800000001");
        login.vb.etPassword.setText(password);
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        return login;
    }

    /**
     * 123456 is the password the account starts with, and the screen finishing means the login
     * succeeded.
     */
    private static void logIn() {
        LoginActivity login = logIn("123456");
        waitFor(login::isFinishing);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Before any toast this returns "null" rather than null, so the equals-based waits never
     * throw.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call consumes the next started intent, so calls made in a row see the screens in the
     * order they were started.
     */
    private static String nextScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Idling the main looper runs what the button posted, so its effect is in place before the
     * caller asserts.
     */
    private static void confirm(AlertDialog dialog) {
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordChangeLetsOnlyTheNewPasswordLogIn() {
        logIn();
        ChangePasswordActivity screen = open(ChangePasswordActivity.class);
        screen.vb.etOldPassword.setText("123456");
        screen.vb.etNewPassword.setText("654321");
        // The confirmation differs from the new password, and the toast is asserted without
        // waiting, so this check happens on the screen without a server reply.
        screen.vb.etConfirmPassword.setText("654320");
        click(screen.vb.btnSubmit);
        assertEquals("两次输入的新密码不一致", toast());
        // Now the confirmation matches but the old password is wrong; the refusal comes back from
        // the server, hence the wait.
        screen.vb.etOldPassword.setText("111111");
        screen.vb.etConfirmPassword.setText("654321");
        click(screen.vb.btnSubmit);
        waitFor(() -> "原密码错误".equals(toast()));
        // A refused change leaves the screen open so the user can correct the fields.
        assertFalse(screen.isFinishing());
        screen.vb.etOldPassword.setText("123456");
        click(screen.vb.btnSubmit);
        waitFor(screen::isFinishing);
        assertEquals("密码修改成功", toast());

        // The session is cleared so the logins that follow start logged out and really check the
        // password.
        UserSession.clear();
        logIn("123456");
        // After the change, the old password is refused and no session is created.
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(UserSession.isLogin());
        LoginActivity login = logIn("654321");
        waitFor(login::isFinishing);
        assertTrue(UserSession.isLogin());
    }

    @Test
    public void guestSettingsOpenTheirPages() {
        SetUpActivity settings = open(SetUpActivity.class);
        // With no session, the logout and close-account rows are hidden.
        assertEquals(View.GONE, settings.vb.logoutView.getVisibility());
        assertEquals(View.GONE, settings.vb.closeAccountView.getVisibility());
        waitFor(() -> settings.vb.copyrightText.getText().toString().endsWith("版权所有"));
        click(settings.vb.feedbackLayout);
        assertEquals(FeedbackActivity.class.getName(), nextScreen(settings));
        click(settings.vb.playerSettingLayout);
        assertEquals(SettingPlayerActivity.class.getName(), nextScreen(settings));
        click(settings.vb.agreementLayout);
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        // PARAM_CONTENT carries the page address; only its ending is checked.
        assertTrue(page.getStringExtra("PARAM_CONTENT").endsWith("agreement/user.html"));
        click(settings.vb.serviceTermsLayout);
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("PARAM_CONTENT").endsWith("agreement/privacy.html"));
        click(settings.vb.aboutLayout);
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutGarroTecActivity aboutScreen = Robolectric.buildActivity(AboutGarroTecActivity.class, about).setup().get();
        // The about screen must show the same version text as the settings row that opened it.
        assertEquals(settings.vb.versionText.getText().toString(), aboutScreen.vb.tvVersion.getText().toString());
    }

    @Test
    public void clearCacheAsksFirstAndEmptiesTheCache() throws IOException {
        SetUpActivity settings = open(SetUpActivity.class);
        // 4096 bytes are written to the cache directory, and the size row is expected to show this
        // as "4.00K".
        try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "img.cache"))) {
            out.write(new byte[4096]);
        }
        // The size is recomputed by hand because the file was written after the screen had already
        // set up.
        settings.updateCacheSize();
        assertEquals("4.00K", settings.vb.cacheSizeText.getText().toString());
        click(settings.vb.clearCacheLayout);
        MessageDialog dialog = settings.dialog;
        assertTrue(dialog.isShowing());
        // The question is read from tvNegative and the dialog is closed by tapping tvMessage; the
        // size stays at 4.00K, so that path does not clear anything.
        assertEquals("要清除缓存吗？", dialog.binding.tvNegative.getText().toString());
        click(dialog.binding.tvMessage);
        assertFalse(dialog.isShowing());
        assertEquals("4.00K", settings.vb.cacheSizeText.getText().toString());
        click(settings.vb.clearCacheLayout);
        // tvPositive clears the cache, after which a zero size shows as "0K" with no decimals.
        click(dialog.binding.tvPositive);
        waitFor(() -> "清除缓存成功".equals(toast()));
        assertEquals("0K", settings.vb.cacheSizeText.getText().toString());
        // Clearing an empty cache gives a different toast, and it is asserted without waiting.
        click(settings.vb.clearCacheLayout);
        click(dialog.binding.tvPositive);
        assertEquals("没有缓存可以清除", toast());
    }

    @Test
    public void recommendationsSwitchOnAtOnceAndOffAfterConfirming() {
        SetUpActivity settings = open(SetUpActivity.class);
        assertFalse(settings.vb.recommendSwitch.isChecked());
        // Switching on needs no confirmation, and the RECOMMEND preference is saved at once.
        click(settings.vb.recommendLayout);
        assertTrue(settings.vb.recommendSwitch.isChecked());
        assertTrue(SpUtils.getBoolean("RECOMMEND"));
        click(settings.vb.recommendLayout);
        // Switching off asks first, and the switch stays on until the dialog is confirmed.
        assertTrue(settings.vb.recommendSwitch.isChecked());
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        assertFalse(settings.vb.recommendSwitch.isChecked());
        assertFalse(SpUtils.getBoolean("RECOMMEND"));
    }

    @Test
    public void playerCoreChoiceIsKept() {
        SettingPlayerActivity screen = open(SettingPlayerActivity.class);
        assertTrue(screen.vb.exoCheck.isChecked());
        click(screen.vb.ijkLayout);
        assertTrue(screen.vb.ijkCheck.isChecked());
        assertFalse(screen.vb.exoCheck.isChecked());
        // The choice is stored through PlayerSettings, and a freshly opened screen reads it back.
        assertEquals("IJK", PlayerSettings.getPlayerCore());
        SettingPlayerActivity reopened = open(SettingPlayerActivity.class);
        assertTrue(reopened.vb.ijkCheck.isChecked());
    }

    @Test
    public void versionCheckSaysLatestOrOffersTheUpdate() {
        SetUpActivity settings = open(SetUpActivity.class);
        click(settings.vb.versionLayout);
        // With the backend's default latest version, the installed app counts as current.
        waitFor(() -> "当前已是最新版本".equals(toast()));
        // The backend now advertises a newer version whose file is served from its own base URL.
        backend.setLatestVersion("2.1.43", 21430, false, "修复已知问题", backend.baseUrl() + "files/app.apk");
        click(settings.vb.versionLayout);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // Cancelling is confirmed while the download runs; if it ends first, confirming closes the dialog.
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        // Storage permission is granted up front so tapping update is not held up by a permission
        // request.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Holding files keeps the download from finishing, so the cancel tap lands mid-download
        // and brings up the confirmation.
        backend.holdFiles(true);
        click(update.binding.btnUpdate);
        click(update.binding.btnCancel);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The download is released only after the question is up, then the test waits for the
        // finished-download label before confirming, which covers the second case of the comment
        // above.
        backend.holdFiles(false);
        waitFor(() -> "立即安装".equals(update.binding.btnUpdate.getText().toString()));
        confirm(ask);
        assertFalse(update.isShowing());

        // Once that version is installed, it is the latest.
        PackageInfo installed = shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName());
        // The installed package info is edited in place, so the app now reports itself as the
        // advertised version.
        installed.versionName = "2.1.43";
        installed.versionCode = 21430;
        // The toast is reset so the wait below cannot match the identical toast from the first
        // check.
        ShadowToast.reset();
        click(settings.vb.versionLayout);
        waitFor(() -> "当前已是最新版本".equals(toast()));
    }

    @Test
    public void closedAccountCanNoLongerLogIn() {
        logIn();
        SetUpActivity settings = open(SetUpActivity.class);
        waitFor(() -> "Copyright © 2024 示范学校 版权所有".equals(settings.vb.copyrightText.getText().toString()));
        click(settings.vb.closeAccountView);
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        // Confirming the first dialog leads, after a server reply, to a second AlertDialog, which
        // must be showing before it is confirmed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        // Confirming the second dialog finishes the settings screen.
        assertTrue(settings.isFinishing());
        UserSession.clear();
        logIn("123456");
        // Once the account is closed, logging in with its password reports that the account does
        // not exist.
        waitFor(() -> "账号不存在".equals(toast()));
    }

    @Test
    public void feedbackNeedsTextAndThanksTheUser() {
        FeedbackActivity screen = open(FeedbackActivity.class);
        click(screen.vb.btnSubmit);
        // Empty feedback is refused at once, without waiting.
        assertEquals("请输入反馈意见！", toast());
        screen.vb.etFeedback.setText("希望增加夜间模式");
        click(screen.vb.btnSubmit);
        // Advancing the main looper clock by 500 ms lets the delayed success run; after it, the
        // input field is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("提交成功，感谢您的宝贵意见~", toast());
        assertEquals("", screen.vb.etFeedback.getText().toString());
    }

    @Test
    public void collectedCourseIsListedAndOpens() {
        logIn();
        AtomicReference<String> saved = new AtomicReference<>();
        // The favourite is added through the API rather than the UI, and the wait for a result
        // makes sure the backend has stored it before the list opens.
        CourseApi.getInstance().addCourseCollect(COURSE, "1").subscribe(r -> saved.set(r.result));
        waitFor(() -> saved.get() != null);
        MineCollectActivity screen = open(MineCollectActivity.class);
        waitFor(() -> screen.collects.size() == 1);
        // Measuring and laying out by hand makes the RecyclerView create its row views, so the
        // holder at position 0 exists.
        screen.vb.recyclerView.measure(0, 0);
        screen.vb.recyclerView.layout(0, 0, 480, 1600);
        View row = screen.vb.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("初级会计实务精讲班", ((android.widget.TextView) row.findViewById(com.garrotec.lyjy.R.id.tvName)).getText().toString());
        assertEquals("￥299.00", ((android.widget.TextView) row.findViewById(com.garrotec.lyjy.R.id.tvPrice)).getText().toString());
        click(row.findViewById(com.garrotec.lyjy.R.id.itemLayout));
        Intent course = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), course.getComponent().getClassName());
        // The row opens the course with its id in the AdminBaseResourceId extra.
        assertEquals(COURSE, course.getStringExtra("AdminBaseResourceId"));
    }

    @Test
    public void emptyFavouritesAndRecordsShowTheEmptyView() {
        logIn();
        MineCollectActivity collects = open(MineCollectActivity.class);
        // A freshly logged-in account has no favourites or records, so both screens end on their
        // empty view.
        waitFor(() -> collects.vb.mNoDataView.getVisibility() == View.VISIBLE);
        LearnRecordActivity records = open(LearnRecordActivity.class);
        waitFor(() -> records.vb.mNoDataView.getVisibility() == View.VISIBLE);
        assertTrue(records.rows.isEmpty());
    }
}
