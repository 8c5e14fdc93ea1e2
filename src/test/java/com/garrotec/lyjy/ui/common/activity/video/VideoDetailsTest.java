/*
 * Drives the course details screen against the `backend` that `AppTestCase` provides. It checks
 * the course header, the tabs, the collect and buy buttons, the catalog and the courseware list,
 * and also the courseware viewer and the agreement web page. The static helpers are shared with
 * `VideoPlayTest`: `start` records every controller in `OPENED` so that `closeAll` can tear them
 * down after each test. `logIn` and `buy` put the session and the backend into the state a test
 * needs, and they must run before the screen that should see that state is opened. Screens load
 * their data asynchronously, so every step waits with `waitFor` or `settle` before it reads views.
 */
package com.garrotec.lyjy.ui.common.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.annotation.ImageSaveBridge;
import app.api.StudentApi;
import app.brivevio.detail.CourseWareFragment;
import app.brivevio.detail.DetailHtmlFragment;
import app.brivevio.detail.VideoCatalogFragment;
import app.dialog.PromptDialog;
import app.util.SpUtils;

import backend.StandInBackend;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.OfficeWebActivity;
import com.garrotec.lyjy.ui.common.activity.CommonWebActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.main.mine.activity.SetUpActivity;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;
import com.liulishuo.okdownload.OkDownloadProvider;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a phone's screen, tall enough for the tabs below the course header
public class VideoDetailsTest extends AppTestCase {
    /**
     * Package-private so `VideoPlayTest` can import it. This course has four lessons, a price and
     * courseware, and no limited-time offer, so its order carries an empty `activityId`.
     */
    static final String COURSE = "4d2f8a61-7c3e-4b59-a001-000000000001";
    /** A course with a limited-time offer and no share activity, so buying goes through order confirmation. */
    static final String COURSE_2 = "4d2f8a61-7c3e-4b59-a001-000000000005";

    /**
     * Runs before every test because any screen with the download tab needs the provider's context
     * when it is built.
     */
    @Before
    public void createDownloadProvider() {
        // Android creates the manifest's providers as the app starts; under Robolectric the test
        // does it. OkDownload (the download tab) takes its context from this one.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
    }

    /** Screens opened by a test, closed after it so none hears a later test's events. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * Runs after every test, so screens from one test are already destroyed when the next one
     * starts.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Walks the controllers in the order they were opened and takes each through pause, stop and
     * destroy. The static list is cleared afterwards so that later tests, in either class, never
     * tear down the same controllers again.
     */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) controller.pause().stop().destroy();
        OPENED.clear();
    }

    /**
     * `setup()` takes the activity all the way to resumed and visible, so its views and first
     * requests already exist on return. A null intent gives the activity a default intent, and
     * every controller is kept for `closeAll`.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Uses the same account and password as the successful login in `LoginTest`. Waiting for the
     * login screen to finish is the sign that the session has been stored. The login screen itself
     * stays in `OPENED` until teardown.
     */
    static void logIn() {
        LoginActivity login = start(LoginActivity.class, null);
        login.vb.etAccount.setText("13800000001");
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        waitFor(login::isFinishing);
    }

    /** Orders the course through the app's own call and has the billing stand-in mark it paid. */
    static void buy(StandInBackend backend, String courseId) {
        // One-element array because the lambda may only capture effectively final locals. The
        // subscriber may fire later, so `waitFor` polls until the order id arrives.
        String[] orderId = new String[1];
        StudentApi.getInstance().getActivityOrder(courseId, "", "", "").subscribe(r -> orderId[0] = r.result);
        waitFor(() -> orderId[0] != null);
        // `markOrderPaid` must recognise the id just returned; the test fails here if the order
        // was not created.
        assertTrue(backend.markOrderPaid(orderId[0]));
    }

    /**
     * Each call builds a fresh screen. That is how tests read server state after a change, for
     * example a collect toggle or a purchase, instead of the first screen's cached flags. It waits
     * for `courseDetails` and then settles, so the tabs and fragments built from the details exist
     * before the screen is returned.
     */
    private VideoDetailsActivity open(String courseId) {
        VideoDetailsActivity activity = start(VideoDetailsActivity.class, new Intent().putExtra("AdminBaseResourceId", courseId));
        waitFor(() -> activity.courseDetails != null);
        settle();
        return activity;
    }

    /**
     * Searches the top-level fragments and one level of their children, and returns the first
     * instance of the type. Fragments nested deeper are not found, and no match fails the test
     * with the type's name.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a lesson row of the catalog (its chapter expanded first, as a user would). */
    static void tapLesson(ExpandableListView list, int chapter, int lesson) {
        // Child rows exist in the list only while their group is expanded.
        if (!list.isGroupExpanded(chapter)) list.expandGroup(chapter);
        // Lets the list lay out the newly expanded rows before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Converts chapter and lesson to a flat list position. With only chapter 0 expanded,
        // lesson 1 of chapter 0 is flat position 2: group row 0, then children at 1 and 2.
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, lesson));
        // `getChildAt` indexes visible children only, so the first visible position is subtracted.
        // A lesson scrolled out of view would give a null row.
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
        // Runs the work the click posted, such as starting a screen or showing a dialog, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(RecyclerView list, int position) {
        // A second of main-looper time lets the list lay out its rows and run delayed posts.
        // Without it `findViewHolderForAdapterPosition` returns null and the tap throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String startedActivity(VideoDetailsActivity activity) {
        // `getNextStartedActivity` consumes the intent, so each call sees only screens started
        // since the previous call. It returns null when none was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void detailsShowTheCourseWithItsTabs() {
        VideoDetailsActivity activity = open(COURSE);
        assertEquals("初级会计实务精讲班", activity.vb.tvCourseName.getText().toString());
        assertEquals("总共4课时", activity.vb.tvTotalLessons.getText().toString());
        assertEquals("299.0", activity.vb.tvPrice.getText().toString());
        assertEquals(1, activity.vb.llTeachers.getChildCount());
        assertEquals(View.VISIBLE, activity.vb.llCoupon.getVisibility());
        assertEquals(4, activity.vb.viewPager.getAdapter().getCount());
        assertEquals("课程详情", activity.vb.viewPager.getAdapter().getPageTitle(1));
        assertTrue(fragment(activity, DetailHtmlFragment.class).binding.htmlView.getText().toString().contains("全部考点"));
        CourseWareFragment wares = fragment(activity, CourseWareFragment.class);
        assertEquals(2, wares.courseWareAdapter.getData().size());
        assertEquals("第一章 会计概述讲义.pdf", wares.courseWareAdapter.getData().get(0).getName());
    }

    @Test
    public void collectingTwiceTogglesBack() {
        logIn();
        VideoDetailsActivity activity = open(COURSE);
        assertFalse(activity.collected);
        click(activity.vb.llCollect);
        waitFor(() -> activity.collected);
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(open(COURSE).collected);
        click(activity.vb.llCollect);
        waitFor(() -> !activity.collected);
        assertEquals("取消收藏！", ShadowToast.getTextOfLatestToast());
        assertFalse(open(COURSE).collected);
    }

    @Test
    public void guestsAreSentToLogIn() {
        VideoDetailsActivity activity = open(COURSE);
        click(activity.vb.llCollect);
        assertEquals(LoginActivity.class.getName(), startedActivity(activity));
        click(activity.vb.tvBuy);
        assertEquals(LoginActivity.class.getName(), startedActivity(activity));
        tapLesson(fragment(activity, VideoCatalogFragment.class).binding.expandableListView, 0, 0);
        assertEquals(LoginActivity.class.getName(), startedActivity(activity));
        // Logging in reloads the details, which show the teacher once still.
        logIn();
        // Lets the reload that the login triggers finish before the teachers are counted.
        settle();
        assertEquals(1, activity.vb.llTeachers.getChildCount());
    }

    @Test
    public void unboughtCourseIsOrderedAndBoughtOneIsStudied() {
        logIn();
        // A course seen before with a limited-time offer lends this one no activity.
        open(COURSE_2);
        VideoDetailsActivity activity = open(COURSE);
        click(activity.vb.tvBuy);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // Empty, not the offer id of the `COURSE_2` screen opened just before.
        assertEquals("", order.getStringExtra("activityId"));
        // The open screen does not refresh on its own here, so the purchase is read through a
        // newly opened one.
        buy(backend, COURSE);
        VideoDetailsActivity bought = open(COURSE);
        assertEquals("去学习", bought.vb.tvBuy.getText().toString());
        assertEquals(View.GONE, bought.vb.llPrice.getVisibility());
        click(bought.vb.tvBuy);
        Intent play = shadowOf(bought).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The first lesson of the course, the one `VideoPlayTest` calls `FREE`.
        assertEquals("6b2e9c40-1a3d-4f5e-b201-000000000111", play.getStringExtra("V_ID"));
    }

    @Test
    public void catalogPlaysFreeLessonsAndPromptsToBuyPaidOnes() {
        logIn();
        VideoDetailsActivity activity = open(COURSE_2);
        ExpandableListView list = fragment(activity, VideoCatalogFragment.class).binding.expandableListView;
        // Lesson 1 of chapter 1 is free and starts the player straight away.
        tapLesson(list, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("6b2e9c40-1a3d-4f5e-b205-000000000511", play.getStringExtra("V_ID"));
        // The second lesson is paid. It starts no screen and shows a purchase prompt instead.
        tapLesson(list, 0, 1);
        assertNull(startedActivity(activity));
        PromptDialog prompt = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(prompt.binding.tvButton);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order carries the course's limited-time offer shown on this screen.
        assertEquals("a1c0e5d2-0000-4c11-8e00-000000000601", order.getStringExtra("activityId"));
        // The institution stops selling single courses; the app takes it up when it next starts.
        backend.setOrganizationSetting("1001", "disableSaleSingleCourse", true);
        // Starting the main screen is what fetches the organization settings into `SpUtils`, and
        // the wait holds until the flag is stored.
        start(MainActivity.class, null);
        waitFor(() -> SpUtils.getBoolean("disableSaleSingleCourse"));
        // The same paid lesson now gives a toast and neither a prompt nor an order screen.
        tapLesson(list, 0, 1);
        assertEquals("您还未购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(startedActivity(activity));
    }

    @Test
    public void coursewareOpensOnlyWhenBought() {
        logIn();
        VideoDetailsActivity activity = open(COURSE);
        // Index 2 is the courseware tab, after the catalog and the details page.
        activity.vb.viewPager.setCurrentItem(2);
        tapRow(fragment(activity, CourseWareFragment.class).binding.recyclerView, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        assertNull(startedActivity(activity));
        buy(backend, COURSE);
        VideoDetailsActivity bought = open(COURSE);
        bought.vb.viewPager.setCurrentItem(2);
        RecyclerView rows = fragment(bought, CourseWareFragment.class).binding.recyclerView;
        // Without the storage permission, only a dialog asking for it appears and no screen
        // starts.
        tapRow(rows, 1);
        assertNull(startedActivity(bought));
        assertEquals("请打开设置并授予本应用存储权限", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        shadowOf(bought.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(rows, 1);
        Intent office = shadowOf(bought).getNextStartedActivity();
        assertEquals(OfficeWebActivity.class.getName(), office.getComponent().getClassName());
        assertEquals(backend.fileUrl("course/kj-ch2.pdf"), office.getStringExtra("PARAM_CONTENT"));
        // The viewer downloads the file once into the folder the list looks in, then shows it.
        OfficeWebActivity viewer = start(OfficeWebActivity.class, office);
        // Waits for both the downloaded file and the web view's load, since the file lands before
        // the page is loaded.
        waitFor(() -> viewer.file.exists() && shadowOf(viewer.vb.webView).getLastLoadedUrl() != null);
        assertEquals(Uri.fromFile(viewer.file).toString(), shadowOf(viewer.vb.webView).getLastLoadedUrl());
        // After the download, the row finds the file and its button label changes.
        assertEquals("查看讲义", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnOpen)).getText().toString());
    }

    @Test
    public void coursewareViewerShowsAFailedDownload() {
        OfficeWebActivity viewer = start(OfficeWebActivity.class, new Intent()
                .putExtra("PARAM_TITLE", "讲义").putExtra("PARAM_CONTENT", backend.baseUrl() + "files/"));
        waitFor(() -> viewer.vb.tvState.getText().toString().equals("下载失败: HTTP 404"));
        assertNull(shadowOf(viewer.vb.webView).getLastLoadedUrl());
    }

    @Test
    public void webPageScreenShowsTheAgreementAndSavesImages() {
        SetUpActivity settings = start(SetUpActivity.class, null);
        click(settings.vb.agreementLayout);
        CommonWebActivity page = start(CommonWebActivity.class, shadowOf(settings).getNextStartedActivity());
        // The web view is taken as the first child of the last view inside `webContainer`; a
        // different layout there breaks this cast.
        WebView web = (WebView) ((ViewGroup) page.vb.webContainer.getChildAt(page.vb.webContainer.getChildCount() - 1)).getChildAt(0);
        assertEquals(backend.baseUrl() + "agreement/user.html", shadowOf(web).getLastLoadedUrl());
        // The bridge is registered under the name `android`, which is the object a page's script
        // calls.
        ImageSaveBridge bridge = (ImageSaveBridge) shadowOf(web).getJavascriptInterface("android");
        // A 2x2 PNG sent as a base64 data URL, the form a page passes to `saveImage`.
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        bridge.saveImage("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        // The result toast is posted to the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存图片到相册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsFollowTheCoursesContent() {
        logIn();
        VideoDetailsActivity noDetail = open("4d2f8a61-7c3e-4b59-a001-000000000006");
        assertEquals(3, noDetail.vb.viewPager.getAdapter().getCount());
        assertEquals("课程讲义", noDetail.vb.viewPager.getAdapter().getPageTitle(1));
        // A free course with no lessons yet: catalog and download tabs only, studied without buying.
        VideoDetailsActivity free = open("4d2f8a61-7c3e-4b59-a001-000000000007");
        assertEquals(2, free.vb.viewPager.getAdapter().getCount());
        assertEquals("总共0课时", free.vb.tvTotalLessons.getText().toString());
        assertEquals("去学习", free.vb.tvBuy.getText().toString());
        click(free.vb.tvBuy);
        // The player opened from the free course finds no lesson, so it shows a single tab and
        // stays idle.
        VideoPlayActivity player = start(VideoPlayActivity.class, shadowOf(free).getNextStartedActivity());
        waitFor(() -> player.courseDetails != null);
        settle();
        assertEquals(1, player.vb.viewPager.getAdapter().getCount());
        assertFalse(player.vb.videoView.isPlaying());
        // An unknown id ends in a toast and no tabs at all.
        VideoDetailsActivity unknown = start(VideoDetailsActivity.class, new Intent().putExtra("AdminBaseResourceId", "missing"));
        waitFor(() -> "课程不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, unknown.buildTabs().size());
    }
}
