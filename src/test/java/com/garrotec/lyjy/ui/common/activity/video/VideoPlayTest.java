/*
 * Plays lessons of `COURSE` in the video player screen, reusing the helpers and teardown of
 * `VideoDetailsTest`. It checks that progress is saved and restored, that trials stop at their
 * free time, that finished lessons lead to the next one, and that catalog taps start lessons or
 * prompt for purchase. The player's position advances with main-looper time, so `watch` stands for
 * real viewing. `setUp` registers a length for each lesson file; the player reads these as a
 * lesson's duration.
 */
package com.garrotec.lyjy.ui.common.activity.video;

import static com.garrotec.lyjy.ui.common.activity.video.VideoDetailsTest.COURSE;
import static com.garrotec.lyjy.ui.common.activity.video.VideoDetailsTest.OPENED;
import static com.garrotec.lyjy.ui.common.activity.video.VideoDetailsTest.buy;
import static com.garrotec.lyjy.ui.common.activity.video.VideoDetailsTest.fragment;
import static com.garrotec.lyjy.ui.common.activity.video.VideoDetailsTest.logIn;
import static com.garrotec.lyjy.ui.common.activity.video.VideoDetailsTest.start;
import static com.garrotec.lyjy.ui.common.activity.video.VideoDetailsTest.tapLesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import app.brivevio.detail.CatalogFragment;
import app.dialog.PromptDialog;
import app.event.EventMessage;
import app.event.EventType;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class VideoPlayTest extends AppTestCase {
    private static final String FREE = "6b2e9c40-1a3d-4f5e-b201-000000000111";     // 1.1, free
    private static final String TRIAL = "6b2e9c40-1a3d-4f5e-b201-000000000112";    // 1.2, 60 s trial
    private static final String LAST = "6b2e9c40-1a3d-4f5e-b201-000000000122";     // 2.2, paid

    @Before
    public void setUp() {
        // Needed for the same reason as in `VideoDetailsTest`, before any player screen is built.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // The stand-in's lesson files are no real videos: give them lengths, as a decoder would read them.
        length("course/kj-1-1.mp4", 600);
        length("course/kj-1-2.mp4", 300);
        length("course/kj-2-2.mp4", 20);
    }

    @After
    public void closeScreens() {
        VideoDetailsTest.closeAll();
    }

    /**
     * The key is the data source for the file's URL with empty headers, so it matches only a
     * player that sets that same URL. The duration is in milliseconds as a string, so 600 becomes
     * "600000".
     */
    private void length(String file, int seconds) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(backend.fileUrl(file), new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
    }

    /**
     * Waits until playback starts, so it suits only lessons that will play. Guests and unknown
     * courses are opened with `start` instead.
     */
    private VideoPlayActivity play(String videoId) {
        VideoPlayActivity activity = start(VideoPlayActivity.class, new Intent()
                .putExtra("AdminBaseResourceId", COURSE).putExtra("V_ID", videoId));
        waitFor(activity.vb.videoView::isPlaying);
        return activity;
    }

    private static void watch(int seconds) {
        // Advances the main looper, and with it the player, by the given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void freeLessonPlaysAndItsProgressReachesTheServer() {
        logIn();
        VideoPlayActivity activity = play(FREE);
        assertEquals(backend.fileUrl("course/kj-1-1.mp4"), activity.vb.videoView.getUrl());
        watch(90);
        // Pausing and settling come before the lesson is reopened, so the new screen reads the
        // progress the server recorded.
        activity.vb.videoView.pause();
        settle();
        // Opened again, the lesson resumes a second before where the server recorded it.
        VideoPlayActivity again = play(FREE);
        // Division by 1000 drops the milliseconds, so about 89.x seconds reads as 89.
        assertEquals(89, again.vb.videoView.getCurrentPosition() / 1000);
    }

    @Test
    public void closingThePlayerUploadsTheStudyRecord() {
        logIn();
        // The main screen is opened first so the player is not the only screen in the app.
        start(MainActivity.class, null);
        play(FREE);
        watch(40);
        // The player is the last screen opened, so it is removed from `OPENED` and destroyed here.
        // Teardown then does not destroy it again.
        OPENED.remove(OPENED.size() - 1).pause().stop().destroy();
        settle();
        // 40 seconds watched resumes at 39, the second before, as in the test above.
        assertEquals(39, play(FREE).vb.videoView.getCurrentPosition() / 1000);
    }

    @Test
    public void trialStopsAtItsFreeTimeUnlessBought() {
        logIn();
        VideoPlayActivity activity = play(TRIAL);
        // At 59 seconds the trial is still playing; the next second reaches its 60-second limit.
        watch(59);
        assertTrue(activity.vb.videoView.isPlaying());
        watch(1);
        assertEquals("试看结束，本课程需要购买学习", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.vb.videoView.isPlaying());
        // Seeking past it stops the trial too.
        VideoPlayActivity seeking = play(TRIAL);
        // 61,000 ms lies past the 60-second trial, so the seek alone ends playback.
        seeking.vb.videoView.seekTo(61_000);
        assertFalse(seeking.vb.videoView.isPlaying());
        // Once the payment screen reports the course paid, the details reload and the whole lesson plays.
        buy(backend, COURSE);
        // Posts the event the payment screen sends, which makes the player reload the course
        // details.
        App.postEvent(new EventMessage(EventType.PAY_SUCCESS, ""));
        waitFor(() -> seeking.courseDetails.isBuy());
        seeking.vb.videoView.start();
        // Past the old 60-second limit, playback goes on now that the course is bought.
        watch(61);
        assertTrue(seeking.vb.videoView.isPlaying());
    }

    @Test
    public void finishedLessonGoesOnToTheNextOne() {
        logIn();
        VideoPlayActivity activity = play(FREE);
        // One second past the lesson's 600-second length, so the player moves on to lesson 1.2.
        watch(601);
        waitFor(() -> backend.fileUrl("course/kj-1-2.mp4").equals(activity.vb.videoView.getUrl()));
        waitFor(activity.vb.videoView::isPlaying);
        // The last lesson is paid, so the course is bought before it is opened.
        buy(backend, COURSE);
        play(LAST);
        // 21 seconds exceeds its 20-second length, and with no lesson after it only a toast
        // appears.
        watch(21);
        assertEquals("已经是最后一节了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void catalogPlaysTappedLessonsAndPromptsForPaidOnes() {
        logIn();
        VideoPlayActivity activity = play(FREE);
        watch(30);
        CatalogFragment catalog = fragment(activity, CatalogFragment.class);
        // Switches to the second lesson after 30 seconds in the first.
        tapLesson(catalog.binding.expandableListView, 0, 1);
        waitFor(() -> backend.fileUrl("course/kj-1-2.mp4").equals(activity.vb.videoView.getUrl()));
        // Only the lesson left keeps where it got to, in a record of its own.
        var lessons = activity.courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(0).getAdminCourseVideo();
        // The lesson left keeps its 30 seconds, and the newly opened lesson has no record yet.
        assertEquals(30, lessons.get(0).getVideoRecord().getProgressTime());
        assertNull(lessons.get(1).getVideoRecord());
        // Chapter 2's first lesson is paid, so it prompts instead of playing.
        tapLesson(catalog.binding.expandableListView, 1, 0);
        PromptDialog prompt = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(prompt.binding.tvButton);
        assertEquals(ConfirmOrderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestsAndUnknownCoursesPlayNothing() {
        VideoPlayActivity guest = start(VideoPlayActivity.class, new Intent()
                .putExtra("AdminBaseResourceId", COURSE).putExtra("V_ID", FREE));
        // The details still arrive for a guest, but playback is refused with a toast.
        waitFor(() -> guest.courseDetails != null);
        settle();
        assertEquals("无登录信息或登录已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(guest.vb.videoView.isPlaying());
        VideoPlayActivity unknown = start(VideoPlayActivity.class, new Intent().putExtra("AdminBaseResourceId", "missing"));
        waitFor(() -> "课程不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(unknown.vb.videoView.isPlaying());
    }
}
