/*
 * Drives the app's fourth main tab through Robolectric, both as a guest and as a logged-in
 * student, and checks what the tab shows and which screens its entries start. Tests that need a
 * user call logIn first and then openTab, which stores the MainActivity controller in main. Both
 * next and the click assertions read from that activity, so openTab must run before them. A screen
 * is followed by taking the intent the current activity last started, and it is built from that
 * intent only when the test goes on inside it. Server state is read back through the app's own API
 * calls, and asynchronous results are awaited with waitFor.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.api.CourseApi;
import app.api.StudentApi;
import app.util.SpUtils;
import app.util.UserSession;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.common.activity.download.DownloadCourseListActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.main.mine.activity.CouponActivity;
import com.garrotec.lyjy.ui.main.mine.activity.DownloadActivity;
import com.garrotec.lyjy.ui.main.mine.activity.LearnRecordActivity;
import com.garrotec.lyjy.ui.main.mine.activity.LearningDownloadActivity;
import com.garrotec.lyjy.ui.main.mine.activity.MakeActivity;
import com.garrotec.lyjy.ui.main.mine.activity.MemberActivity;
import com.garrotec.lyjy.ui.main.mine.activity.MineCollectActivity;
import com.garrotec.lyjy.ui.main.mine.activity.MsgsActivity;
import com.garrotec.lyjy.ui.main.mine.activity.MyClassActivity;
import com.garrotec.lyjy.ui.main.mine.activity.NickNameActivity;
import com.garrotec.lyjy.ui.main.mine.activity.PersonalDataActivity;
import com.garrotec.lyjy.ui.main.mine.activity.SetUpActivity;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.promotion.PromotionCenterActivity;
import com.garrotec.lyjy.ui.order.OrderActivity;

import java.io.ByteArrayInputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTestCase {
    /**
     * Course and lesson ids sent with updateStudyTime; the course id must come back as the
     * AdminBaseResourceId extra when its learning record is opened.
     */
    private static final String COURSE = "4d2f8a61-7c3e-4b59-a001-000000000001";
    private static final String FREE_LESSON = "6b2e9c40-1a3d-4f5e-b201-000000000111";

    /**
     * Assigned by openTab and used afterwards both to read started intents and to pause and resume
     * the main screen.
     */
    private ActivityController<MainActivity> main;

    /**
     * Logs in through the real login screen: it fills in the account and password and ticks the
     * agreement box, which is needed before the login button goes through.
     */
    private void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText("13800000001");
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        waitFor(login::isFinishing);
        // The login screen closing is not enough on its own; this also waits until
        // SP_ORGANIZATION_INFO has been saved, so later steps don't start before it exists.
        waitFor(() -> !SpUtils.getString("SP_ORGANIZATION_INFO").isEmpty());
    }

    private MyFragment openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().vb.bottomNavigationBar.selectTab(3);
        // Selecting the tab posts work to the main looper, and idling runs it before the fragment
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast and the index must match the tab selected above; any other fragment type there
        // fails with a ClassCastException.
        return (MyFragment) main.get().fragments.get(3);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This takes the intent off the shadow's queue, so each click must be matched by exactly
        // one read or later reads get the wrong screen. If nothing was started the intent is null
        // and the test fails with an exception instead of an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent so that it receives the same extras the app
        // passed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String nickName(MyFragment tab) {
        return tab.binding.tvNickName.getText().toString();
    }

    /** The student as the server now holds them, through the app's own call. */
    private static PersonalBean serverProfile() {
        // A lambda can't assign a local, so the result goes into a holder that can be read across
        // threads.
        AtomicReference<PersonalBean> profile = new AtomicReference<>();
        // On an error the trace is printed and the holder stays null, so the wait below never
        // succeeds.
        StudentApi.getInstance().getCurrentStudent().subscribe(r -> profile.set(r.result), Throwable::printStackTrace);
        waitFor(() -> profile.get() != null);
        return profile.get();
    }

    /** What Glide was last asked to show in the view. */
    private static String shownImage(ImageView view) {
        // The target reads the request Glide stored on the view, and String.valueOf turns a
        // missing request into "null" rather than throwing.
        return String.valueOf(new DrawableImageViewTarget(view).getRequest());
    }

    @Test
    public void guestSeesTheLoginCardAndIsSentToLogIn() {
        MyFragment tab = openTab();
        assertEquals("登录/注册", nickName(tab));
        // The record section stays hidden for a guest.
        assertEquals(View.GONE, tab.binding.recordLayout.getVisibility());
        click(tab.binding.userLayout);
        next(main.get(), LoginActivity.class);
        click(tab.binding.collectView);
        next(main.get(), LoginActivity.class);
        click(tab.binding.promotionView);
        next(main.get(), LoginActivity.class);
        // The screens a guest may open show without a user.
        click(tab.binding.msgsView);
        next(main.get(), MsgsActivity.class);
        click(tab.binding.memberView);
        next(main.get(), MemberActivity.class);
        click(tab.binding.makeView);
        next(main.get(), MakeActivity.class);
    }

    @Test
    public void tabShowsTheServersNicknameAndAChangedOne() {
        logIn();
        MyFragment tab = openTab();
        // The nickname arrives asynchronously from the server, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> "学员一".equals(nickName(tab)));
        click(tab.binding.userLayout);
        PersonalDataActivity profile = next(main.get(), PersonalDataActivity.class);
        assertEquals("学员一", profile.vb.tvNickName.getText().toString());
        click(profile.vb.nickNameLayout);
        NickNameActivity nick = next(profile, NickNameActivity.class);
        // The edit field is also filled asynchronously, and clearing it before it has loaded would
        // test nothing.
        waitFor(() -> "学员一".equals(nick.vb.etNickName.getText().toString()));
        nick.vb.etNickName.setText("");
        click(nick.vb.btnSave);
        // An empty name only shows a toast. No screen is started and nothing is saved.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        nick.vb.etNickName.setText("小明");
        click(nick.vb.btnSave);
        waitFor(nick::isFinishing);
        assertEquals("小明", serverProfile().getNickName());
        // Pausing and resuming MainActivity runs the lifecycle again, and that is when the test
        // expects the tab to pick up the new name.
        main.pause().resume();
        waitFor(() -> "小明".equals(nickName(tab)));
    }

    @Test
    public void uploadedAvatarShowsOnTheTab() {
        logIn();
        MyFragment tab = openTab();
        click(tab.binding.userLayout);
        PersonalDataActivity profile = next(main.get(), PersonalDataActivity.class);
        click(profile.vb.avatarLayout);
        // Lets the picker dialog that the avatar click opened come up before its button is used.
        shadowOf(Looper.getMainLooper()).idle();
        click(profile.pickerDialog.albumButton);
        // The album choice first asks for permission, and the picker is started only after OK.
        assertTrue(profile.permissionDialog.isShowing());
        click(profile.permissionDialog.binding.tvOk);
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers a few bytes under the picked Uri so that the screen can open it through its
        // content resolver.
        shadowOf(profile.getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // Delivers the picker's result as if the user had chosen that Uri.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // The session's head image becomes non-empty only once the upload has come back, and that
        // url must match what the server now holds.
        waitFor(() -> !UserSession.getTenant().getHeadImg().isEmpty());
        String url = UserSession.getTenant().getHeadImg();
        assertEquals(url, serverProfile().getHeadImg());
        // Passes once the tab's avatar view has a Glide request whose text names the uploaded url
        // as its model.
        waitFor(() -> shownImage(tab.binding.ivAvatar).contains("[model=" + url));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        logIn();
        MyFragment tab = openTab();
        // Pairs each entry view with the screen it must start for a logged-in user. The collect
        // entry is listed here because it leads to login for a guest.
        Object[][] entries = {
                {tab.binding.myCourseView, MyClassActivity.class},
                {tab.binding.orderView, OrderActivity.class},
                {tab.binding.couponView, CouponActivity.class},
                {tab.binding.collectView, MineCollectActivity.class},
                {tab.binding.learnRecordView, LearnRecordActivity.class},
                {tab.binding.downloadView, DownloadCourseListActivity.class},
                {tab.binding.learningDownloadView, LearningDownloadActivity.class},
                {tab.binding.downloadRecordView, DownloadActivity.class},
                {tab.binding.msgsView, MsgsActivity.class},
                {tab.binding.memberView, MemberActivity.class},
                {tab.binding.makeView, MakeActivity.class},
                {tab.binding.setUpView, SetUpActivity.class},
        };
        for (Object[] entry : entries) {
            click((View) entry[0]);
            // Only the class is checked: the intent is consumed but the screen is not built, which
            // keeps each click's read aligned with its own start.
            assertEquals(((Class<?>) entry[1]).getName(),
                    shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        }
        click(tab.binding.promotionView);
        // The promotion screen is started after an asynchronous step, so the test peeks without
        // consuming until an intent shows up and only then takes it.
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        assertEquals(PromotionCenterActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studiedCourseShowsOnTheTabAndInTheRecords() {
        logIn();
        AtomicReference<String> saved = new AtomicReference<>();
        // Study time is recorded before the tab is opened, so that the tab's first load already
        // has a record; the wait makes sure the server has answered.
        CourseApi.getInstance().updateStudyTime(COURSE, FREE_LESSON, 30, 600, 30).subscribe(r -> saved.set(r.result));
        waitFor(() -> saved.get() != null);
        MyFragment tab = openTab();
        waitFor(() -> tab.binding.recordLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, tab.records.size());
        click(tab.binding.tvAllRecords);
        LearnRecordActivity records = next(main.get(), LearnRecordActivity.class);
        // The records screen is expected to show two rows for this one record, and the course's
        // row is read at position 1.
        waitFor(() -> records.rows.size() == 2);
        assertEquals(View.GONE, records.vb.mNoDataView.getVisibility());
        // Robolectric doesn't lay out the list by itself. Without measuring and laying it out, no
        // view holder is bound and findViewHolderForAdapterPosition gives null.
        records.vb.recyclerView.measure(0, 0);
        records.vb.recyclerView.layout(0, 0, 480, 1600);
        View row = records.vb.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(textOf(row, com.garrotec.lyjy.R.id.tvDesc).startsWith("已学至：1.1"));
        assertEquals("已学0%", textOf(row, com.garrotec.lyjy.R.id.tvProgress));
        click(row.findViewById(com.garrotec.lyjy.R.id.btnOk));
        Intent course = shadowOf(records).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), course.getComponent().getClassName());
        // Opening the row must carry the course id, not the lesson id.
        assertEquals(COURSE, course.getStringExtra("AdminBaseResourceId"));
    }

    private static String textOf(View row, int id) {
        // Fails with an exception if the row has no view with that id or the view is not a
        // TextView.
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void logOutReturnsToGuest() {
        logIn();
        MyFragment tab = openTab();
        // The tab is first allowed to show the logged-in name, so that the check after logout
        // really sees a change back to the guest label.
        waitFor(() -> "学员一".equals(nickName(tab)));
        click(tab.binding.setUpView);
        SetUpActivity settings = next(main.get(), SetUpActivity.class);
        click(settings.vb.logoutView);
        waitFor(settings::isFinishing);
        // Runs the main-thread work posted by logout before the session and the tab are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSession.isLogin());
        assertEquals("登录/注册", nickName(tab));
    }
}
