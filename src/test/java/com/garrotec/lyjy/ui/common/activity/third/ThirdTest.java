/*
 * Tests the third-party course detail and video player screens: the catalogue locks paid lessons,
 * buying goes through the package screen, and courseware, trial limits, progress upload and an SDK
 * account error are each checked. course builds the intent both screens read, carrying resource,
 * package, subject and optional video ids. The ComboTest helpers find, tap, logIn and open are
 * reused to search views by text and to use the package screen. Screens are built directly with
 * Robolectric and are not tracked for teardown. The fixed qualifier makes layouts measure the same
 * in every test.
 */
package com.garrotec.lyjy.ui.common.activity.third;

import static com.garrotec.lyjy.ui.combo.ComboTest.find;
import static com.garrotec.lyjy.ui.combo.ComboTest.logIn;
import static com.garrotec.lyjy.ui.combo.ComboTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import app.brivevio.detail.CoursewareFragment;
import app.brivevio.detail.HandoutsContainerFragment;
import app.brivevio.detail.ThirdCatalogFragment;
import app.util.SpUtils;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.combo.ComboDetailActivity;
import com.garrotec.lyjy.ui.combo.ComboTest;
import com.garrotec.lyjy.ui.common.OfficeWebActivity;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import play.PlayCatalogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ThirdTest extends AppTestCase {
    /**
     * The package id, which the study button passes on as PARAM_ID, and the subject id sent as
     * G_ID.
     */
    static final String COMBO = "3c9e8f10-6b7a-4d2e-a111-000000000501";
    static final String SUBJECT = "5e1f0a22-7c3d-4b6e-9a10-000000000101";

    /**
     * A null video id lets the screen pick its own lesson; a test sets one to open a given lesson.
     */
    private static Intent course(String videoId) {
        return new Intent().putExtra("AdminBaseResourceId", "9001").putExtra("MG_ID", COMBO)
                .putExtra("G_ID", SUBJECT).putExtra("V_ID", videoId);
    }

    private static ThirdDetailsActivity openDetails() {
        ThirdDetailsActivity activity = Robolectric.buildActivity(ThirdDetailsActivity.class, course(null)).setup().get();
        // Teacher rows appearing mark that the course details are bound.
        waitFor(() -> activity.vb.layoutTeachers.getChildCount() > 0);
        return activity;
    }

    private static ThirdVideoPlayerActivity play(Intent intent) {
        ThirdVideoPlayerActivity activity = Robolectric.buildActivity(ThirdVideoPlayerActivity.class, intent).setup().get();
        // The wait holds until the video is playing, not just until the screen is created.
        waitFor(() -> activity.vb.playerView.getVideoView().isPlaying());
        return activity;
    }

    /**
     * Returns the first fragment of the type, or fails with the type's name when the manager holds
     * none.
     */
    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Taps a lesson row of a chapter list as a user would. */
    private static void tapLesson(ExpandableListView list, String name) {
        // find returns a view carrying the text, which may sit deep inside the row.
        View row = find(list, name);
        assertNotNull(name, row);
        while (row.getParent() != list) row = (View) row.getParent();
        // The climb reaches the list's direct child, so the tap goes through the list's item-click
        // path with that row's flat position, as a real tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /**
     * This consumes the next started intent, so each tap that starts a screen is read once.
     */
    private static String startedScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Buys one subject of the package through its subject picker and has the billing service mark it paid. */
    private void buySubject(String row) {
        ComboDetailActivity combo = ComboTest.open(COMBO);
        click(combo.vb.buyButton);
        // The row label must match the picker's text exactly, spaces and price included.
        tap(combo.skuDialog.binding.skuView, row);
        click(combo.skuDialog.binding.confirmButton);
        Intent intent = shadowOf(combo).getNextStartedActivity();
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        waitFor(() -> order.orderInfo != null);
        click(order.vb.btnSubmit);
        // The order screen finishes once it has submitted. The screen it starts carries the order
        // id as "id", which the backend then marks paid.
        waitFor(order::isFinishing);
        assertTrue(backend.markOrderPaid(shadowOf(order).getNextStartedActivity().getStringExtra("id")));
    }

    @Test
    public void detailOffersThePackageUntilBoughtAndLocksPaidLessons() {
        ThirdDetailsActivity activity = openDetails();
        assertEquals("初级会计实务精讲（第三方）", activity.vb.tvCourseName.getText().toString());
        // Three lessons are counted across the course.
        assertEquals("总共3课时", activity.vb.tvTotalCount.getText().toString());
        click(activity.vb.btnStudy);
        assertEquals(LoginActivity.class.getName(), startedScreen(activity));
        // The old course object is kept so the wait can spot the reload that the login causes.
        Object before = activity.course;
        logIn();
        waitFor(() -> activity.course != before);
        settle();
        // Once logged in, the details show both teachers.
        assertEquals(2, activity.vb.layoutTeachers.getChildCount());
        click(activity.vb.btnStudy);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComboDetailActivity.class.getName(), next.getComponent().getClassName());
        // Without a purchase the study button leads to the package, not to a lesson.
        assertEquals(COMBO, next.getStringExtra("PARAM_ID"));

        ThirdCatalogFragment catalog = fragment(activity.getSupportFragmentManager(), ThirdCatalogFragment.class);
        tapLesson(catalog.binding.expandableListView, "1.2 会计要素与等式");
        // A paid lesson opens the buy prompt, and the prompt's button leads to the package screen
        // as well.
        assertTrue(catalog.buyDialog.isShowing());
        click(catalog.buyDialog.binding.tvButton);
        assertEquals(ComboDetailActivity.class.getName(), startedScreen(activity));
        tapLesson(catalog.binding.expandableListView, "1.1 会计的概念与目标");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The free lesson opens the player on its own video id.
        assertEquals("900111", next.getStringExtra("V_ID"));

        HandoutsContainerFragment handouts = fragment(activity.getSupportFragmentManager(), HandoutsContainerFragment.class);
        CoursewareFragment courseware = fragment(handouts.getChildFragmentManager(), CoursewareFragment.class);
        // An unbought course lists no courseware.
        assertEquals(0, courseware.coursewareAdapter.getData().size());
    }

    @Test
    public void singleCourseSaleSwitchedOffOffersNoPurchase() {
        // The organisation setting reaches the app only with the login, so the test waits for it
        // to land in SpUtils before opening the screen.
        backend.setOrganizationSetting("1001", "disableSaleSingleCourse", true);
        logIn();
        waitFor(() -> SpUtils.getBoolean("disableSaleSingleCourse"));
        ThirdDetailsActivity activity = openDetails();
        assertEquals(View.GONE, activity.vb.btnStudy.getVisibility());
        ThirdCatalogFragment catalog = fragment(activity.getSupportFragmentManager(), ThirdCatalogFragment.class);
        tapLesson(catalog.binding.expandableListView, "1.2 会计要素与等式");
        // With single sale off, a paid lesson only toasts, and neither a buy button nor a prompt
        // appears.
        assertEquals("您还未购买课程", ShadowToast.getTextOfLatestToast());
        assertFalse(catalog.buyDialog.isShowing());
    }

    @Test
    public void subjectBoughtStudiesEveryLessonOfItsCoursesAndHandsOutCourseware() {
        logIn();
        buySubject("初级会计实务    ￥680.0");
        // A second course of another subject, which stays unbought: a purchase covers only its own
        // subject.
        Intent otherSubject = course(null).putExtra("AdminBaseResourceId", "9002")
                .putExtra("G_ID", "5e1f0a22-7c3d-4b6e-9a10-000000000102");
        ThirdDetailsActivity other = Robolectric.buildActivity(ThirdDetailsActivity.class, otherSubject).setup().get();
        waitFor(() -> other.course != null);
        assertFalse(other.isBought);
        ThirdDetailsActivity activity = openDetails();
        assertEquals("去学习", activity.vb.btnStudy.getText().toString());
        HandoutsContainerFragment handouts = fragment(activity.getSupportFragmentManager(), HandoutsContainerFragment.class);
        CoursewareFragment courseware = fragment(handouts.getChildFragmentManager(), CoursewareFragment.class);
        assertEquals(2, courseware.coursewareAdapter.getData().size());
        tap(courseware.binding.recyclerView, "第一章 会计概述讲义.pdf");
        // Without storage permission, the first tap shows a dialog asking to grant it in settings
        // and opens nothing.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请打开设置并授予本应用存储权限"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(courseware.binding.recyclerView, "第一章 会计概述讲义.pdf");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfficeWebActivity.class.getName(), view.getComponent().getClassName());
        // Once permission is granted, the file opens in the office viewer from its server URL.
        assertEquals("http://127.0.0.1/files/kj-ch1.pdf", view.getStringExtra("PARAM_CONTENT"));
        click(activity.vb.btnStudy);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdVideoPlayerActivity.class.getName(), next.getComponent().getClassName());

        // The shadow retriever reports a 600000 ms duration for this URL, so the player knows the
        // lesson's length.
        ShadowMediaMetadataRetriever.addMetadata("http://127.0.0.1/media/900111.mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        ThirdVideoPlayerActivity player = play(next);
        assertEquals("900111", player.videoId);
        player.vb.playerView.getVideoView().seekTo(400_000);
        assertTrue(player.vb.playerView.getVideoView().isPlaying());
        PlayCatalogFragment catalog = fragment(player.getSupportFragmentManager(), PlayCatalogFragment.class);
        tap(catalog.binding.expandableListView, "2.1 货币资金");
        // Switching lessons is what records the 400-second position of the first one.
        waitFor(() -> "900121".equals(player.videoId) && player.vb.playerView.getVideoView().isPlaying());

        // Back on the detail, the lesson left at 400 of 600 seconds shows how far it got.
        ThirdDetailsActivity again = openDetails();
        ThirdCatalogFragment lessons = fragment(again.getSupportFragmentManager(), ThirdCatalogFragment.class);
        // 400 of 600 seconds is 0.666…, shown as 66 %, which means the figure is truncated and not
        // rounded. The lesson is not finished, so the completed count stays 0.
        waitFor(() -> find(lessons.binding.expandableListView, "已学66%") != null);
        assertEquals("0", again.vb.tvCompleteCount.getText().toString());
    }

    @Test
    public void trialStopsAtItsFreeTimeAndTheProgressIsUploaded() {
        logIn();
        ThirdVideoPlayerActivity player = play(course("900111"));
        assertNotNull(find(player.vb.titleBar, "初级会计实务精讲（第三方）"));
        PlayCatalogFragment catalog = fragment(player.getSupportFragmentManager(), PlayCatalogFragment.class);
        tap(catalog.binding.expandableListView, "1.2 会计要素与等式");
        // Tapping a paid lesson in the player only toasts, and the same video keeps playing.
        assertEquals("本课程需要购买学习", ShadowToast.getTextOfLatestToast());
        assertEquals("900111", player.videoId);

        PolyvVideoView video = player.vb.playerView.getVideoView();
        video.seekTo(100_000);
        assertTrue(video.isPlaying());
        // Playback runs at 100 s and stops at 300 s with the trial-end toast, so the free time
        // ends between the two.
        video.seekTo(300_000);
        assertEquals("试看结束，本课程需要购买学习", ShadowToast.getTextOfLatestToast());
        assertFalse(video.isPlaying());

        // The upload at the pause is on its way: ask until the server holds it.
        List<CommonVideoRecord> records = new ArrayList<>();
        // Each pass of the wait asks the server again and settles so the answer is delivered, and
        // it stops at the first non-empty list.
        waitFor(() -> {
            ApiClient.getInstance().getStudyRecords(null, "00000000-0000-0000-0000-000000009001")
                    .subscribe(result -> records.addAll(result.result));
            settle();
            return !records.isEmpty();
        });
        assertEquals("00000000-0000-0000-0000-000000900111", records.get(0).getVideoId());
        // The stored progress is 300 seconds, the position where the trial stopped.
        assertEquals(300, records.get(0).getProgressTime());

        // The server hands out a paid lesson of a course not bought to no one.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", "9001");
        params.put("vId", "900112");
        AtomicReference<String> refusal = new AtomicReference<>();
        // A failure also sets the reference, so an error ends the wait and fails the comparison
        // instead of hanging.
        ApiClient.getInstance().getThirdVideo(player, params).subscribe(result -> refusal.set(result.message), e -> refusal.set("error " + e));
        waitFor(() -> refusal.get() != null);
        assertEquals("请购买后学习", refusal.get());
    }

    @Test
    public void accountErrorAsksToLogInAgainOnceTheConfigIsLoaded() throws Exception {
        logIn();
        ThirdVideoPlayerActivity player = play(course("900111"));
        // The SDK reports an account error; the screen loads the account config (if it had not) and
        // then shows the error instead of loading it again.
        Method error = PolyvVideoViewListenerEvent.class.getDeclaredMethod("notifyError", int.class);
        error.setAccessible(true);
        error.invoke(player.vb.playerView.getVideoView(), 20005);
        // The first report leads the screen to load the account config. After the settle, the
        // second report finds it loaded and shows the re-login dialog that the assertion looks
        // for.
        settle();
        error.invoke(player.vb.playerView.getVideoView(), 20005);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                && "账号异常,请重新登陆.".equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
    }
}
