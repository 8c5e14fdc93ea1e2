/*
 * Robolectric tests of video, live replay and study material downloads. They cover buying through
 * the order flow, the storage permission check, the download queue with pause, resume and delete,
 * playback from a downloaded file, and the unfinished-download prompt after a restart. Screens are
 * opened through open, which keeps each controller so that closeScreens can destroy them after the
 * test, and stopDownloads cancels any OkDownload task still running. Download records are read
 * back from LitePal and files from disk, while the backend serves the files and can hold them back
 * to keep a download in progress.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.OfficeWebActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.main.mine.activity.DownloadActivity;
import com.garrotec.lyjy.ui.main.mine.activity.LearningDownloadActivity;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;

import app.dialog.UpdateDialog;
import app.util.UserSession;

import backend.StandInBackend;

import com.liulishuo.okdownload.OkDownload;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import live.download.LiveDownloadFragment;
import videodownload.VideoDownLoadFragment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestCase {
    /**
     * Ids the backend knows: a course, two of its lessons, a paid live and one of its replays.
     */
    private static final String COURSE = "4d2f8a61-7c3e-4b59-a001-000000000001";
    private static final String LESSON_1_1 = "6b2e9c40-1a3d-4f5e-b201-000000000111";
    private static final String LESSON_1_2 = "6b2e9c40-1a3d-4f5e-b201-000000000112";
    private static final String PAID_LIVE = "7b2d4c10-8e1f-4a6b-9c00-000000003001";
    private static final String REPLAY_3111 = "7b2d4c10-8e1f-4a6b-9c00-000000003111";

    /** The screens a test opened; they close after it, so they hear no later test's downloads. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            // closeScreens is also called partway through a test, and the list is never cleared,
            // so screens already destroyed are skipped.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Opens the screen the given one started last, checking its class. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // opened only once this way.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    /**
     * Works like ComboTest's logIn, but goes through open so the login screen is destroyed after
     * the test.
     */
    private void logIn() {
        LoginActivity login = open(LoginActivity.class, null);
        login.vb.etAccount.setText("13800000001");
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        waitFor(login::isFinishing);
    }

    /** Orders the resource on the order screen and has the payment notice mark it paid. */
    private void buy(String resourceId) {
        // Waits for the order details, submits, and reads the order id from the payment intent the
        // order screen started; markOrderPaid must return true for the purchase to go through.
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, new Intent().putExtra("resourceId", resourceId));
        waitFor(() -> confirm.orderInfo != null);
        click(confirm.vb.btnSubmit);
        waitFor(confirm::isFinishing);
        assertTrue(backend.markOrderPaid(shadowOf(confirm).getNextStartedActivity().getStringExtra("id")));
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopDownloads() {
        // Cancels tasks still running, such as those kept waiting by holdFiles, so none of them
        // carries on into a later test.
        OkDownload.with().downloadDispatcher().cancelAll();
    }

    /**
     * Searches only the activity's own fragment manager, not nested child fragments, and fails the
     * test if nothing matches.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private VideoDownLoadFragment courseDownloads(String courseId) {
        VideoDetailsActivity details = open(VideoDetailsActivity.class,
                new Intent().putExtra("AdminBaseResourceId", courseId));
        // The details must arrive first; settle then gives the download tab's own requests a
        // second to answer.
        waitFor(() -> details.courseDetails != null);
        settle();
        return fragment(details, VideoDownLoadFragment.class);
    }

    private LiveDownloadFragment liveDownloads(String liveId) {
        LiveDetailsActivity details = open(LiveDetailsActivity.class,
                new Intent().putExtra("AdminBaseResourceId", liveId));
        waitFor(() -> details.liveDetails != null);
        settle();
        return fragment(details, LiveDownloadFragment.class);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The showing dialog of that type (and, for an alert, that message), or null. */
    private static <T extends Dialog> T shown(Class<T> type, String alertMessage) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()
                    && (alertMessage == null || alertMessage.equals(message((AlertDialog) d)))) {
                return type.cast(d);
            }
        }
        return null;
    }

    /** The row at that adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measuring to a fixed 1080 x 4000 and laying out makes the RecyclerView bind its rows
        // even though nothing has been drawn; a position beyond what fits in 4000 pixels has no
        // holder and fails on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Moves the looper clock past tap timeout plus long-press timeout, so the view's
        // long-press callback runs before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout()));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static File lessonFile(String courseId, String videoId) {
        return new File(DownloadUtil.getDownloadFilePath(courseId, videoId + ".mp4"));
    }

    /** True when the file holds the served bytes with the first 23 XORed with their offset. */
    private static boolean scrambled(File file, String served) throws Exception {
        byte[] expected = StandInBackend.fileBytes(served);
        // For example, byte 5 is XORed with 5 and byte 0 is left as it is, since XOR with 0
        // changes nothing; bytes from offset 23 on are compared unchanged.
        for (int i = 0; i < 23; i++) expected[i] ^= i;
        return Arrays.equals(expected, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void boughtLessonsDownloadScrambledAndPlayFromTheQueue() throws Exception {
        logIn();
        buy(COURSE);
        grantStorage();
        VideoDownLoadFragment tab = courseDownloads(COURSE);
        RecyclerView list = tab.binding.recyclerView;
        // Rows 1 and 2 are lessons 1.1 and 1.2, as the files checked below show.
        assertEquals("未下载", text(row(list, 1), R.id.tvState));
        click(row(list, 1));
        click(row(list, 2));
        // isFinish=1 counts only the finished DownLoadVideo records, for all users.
        waitFor(() -> LitePal.where("isFinish=1").count(DownLoadVideo.class) == 2);
        assertTrue(scrambled(lessonFile(COURSE, LESSON_1_1), "course/kj-1-1.mp4"));
        assertTrue(scrambled(lessonFile(COURSE, LESSON_1_2), "course/kj-1-2.mp4"));
        assertEquals("已添加", text(row(list, 1), R.id.tvState));
        // A long press only asks to delete it.
        longPress(row(list, 1));
        assertEquals("确认删除任务?", message(latestAlert()));
        // The long press started no screen.
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
        latestAlert().dismiss();

        // A lesson already added opens the course's queue, where both show finished.
        click(row(list, 1));
        DownloadingActivity queue = next(tab.getActivity(), DownloadingActivity.class);
        waitFor(() -> queue.mAdapter.getData().size() == 2);
        View first = row(queue.vb.recyclerView, 0);
        assertEquals("1.1 会计的概念与目标", text(first, R.id.tvText));
        assertEquals("未观看", text(first, R.id.tvVideoProgress));
        assertEquals(View.GONE, first.findViewById(R.id.tvState).getVisibility());

        // A finished one plays from the plain file, which is scrambled again on leaving.
        click(first);
        // Started for a result, so the queue later gets the saved progress back through
        // receiveResult.
        Intent started = shadowOf(queue).getNextStartedActivityForResult().intent;
        File file = lessonFile(COURSE, LESSON_1_1);
        // Registers a duration of 600000 ms for this path, so the player measures progress against
        // ten minutes.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        LocalVideoPlayerActivity player = open(LocalVideoPlayerActivity.class, started);
        waitFor(() -> player.vb.videoView.isPlaying());
        assertEquals(file.getAbsolutePath(), player.vb.videoView.getUrl());
        // While the video plays, the file on disk matches the served bytes exactly.
        assertTrue(Arrays.equals(StandInBackend.fileBytes("course/kj-1-1.mp4"), Files.readAllBytes(file.toPath())));

        // Leaving after two of its ten minutes saves the progress, which the queue then shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        player.onBackPressed();
        assertTrue(scrambled(file, "course/kj-1-1.mp4"));
        // Robolectric does not pass results between activities by itself, so this hands the
        // player's result back to the queue.
        shadowOf(queue).receiveResult(started, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals("播放进度:20%", text(row(queue.vb.recyclerView, 0), R.id.tvVideoProgress));

        // Opened again, it goes on from there.
        click(row(queue.vb.recyclerView, 0));
        LocalVideoPlayerActivity again = open(LocalVideoPlayerActivity.class, shadowOf(queue).getNextStartedActivityForResult().intent);
        waitFor(() -> again.vb.videoView.isPlaying());
        long at = again.vb.videoView.getCurrentPosition();
        // It resumes within a second after the 120000 ms reached before.
        assertTrue(at >= 120_000 && at < 121_000);
    }

    @Test
    public void downloadsAskToBuyFirstThenForStorage() {
        // Logged out, or logged in without the course or the live, a lesson asks to be bought.
        VideoDownLoadFragment guest = courseDownloads(COURSE);
        click(row(guest.binding.recyclerView, 1));
        assertEquals("请购买后下载.", ShadowToast.getTextOfLatestToast());
        logIn();
        grantStorage();
        VideoDownLoadFragment course = courseDownloads(COURSE);
        click(row(course.binding.recyclerView, 1));
        assertEquals("请购买后下载.", ShadowToast.getTextOfLatestToast());
        LiveDownloadFragment live = liveDownloads(PAID_LIVE);
        click(row(live.binding.recyclerView, 1));
        assertEquals("请购买后下载.", ShadowToast.getTextOfLatestToast());
        // None of the refused taps created a record for this user.
        assertEquals(0, LitePal.where("owner=?", UserSession.getUserId()).count(DownLoadVideo.class));

        // Bought, it still needs the storage permission; refused, the settings are offered.
        buy(COURSE);
        // Denied after buying, so only the permission stands in the way.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoDownLoadFragment bought = courseDownloads(COURSE);
        click(row(bought.binding.recyclerView, 1));
        assertEquals("请在权限设置中，允许“存储”或“媒体和文件”权限后下载", message(latestAlert()));
        // The lesson stays not downloaded after the refusal.
        assertEquals("未下载", text(row(bought.binding.recyclerView, 1), R.id.tvState));
        assertEquals(0, LitePal.where("owner=?", UserSession.getUserId()).count(DownLoadVideo.class));
    }

    @Test
    public void boughtLiveReplayDownloadsAndListsAsALive() throws Exception {
        logIn();
        buy(PAID_LIVE);
        grantStorage();
        LiveDownloadFragment tab = liveDownloads(PAID_LIVE);
        RecyclerView list = tab.binding.recyclerView;
        // Row 2 answers with a toast and starts no download; row 1 downloads.
        click(row(list, 2));
        assertEquals("请等待回放上传后下载.", ShadowToast.getTextOfLatestToast());
        click(row(list, 1));
        waitFor(() -> LitePal.where("isFinish=1").count(DownLoadVideo.class) == 1);
        assertTrue(scrambled(lessonFile(PAID_LIVE, REPLAY_3111), "live/replay-3111.mp4"));
        assertEquals("已添加", text(row(list, 1), R.id.tvState));
        longPress(row(list, 1));
        assertEquals("确认删除任务?", message(latestAlert()));
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
        latestAlert().dismiss();

        // The download list groups records by course or live, and this live shows as a single
        // entry with its one finished video.
        DownloadCourseListActivity downloads = open(DownloadCourseListActivity.class, null);
        View course = row(downloads.vb.recyclerView, 0);
        assertEquals("一级建造师 工程经济 直播冲刺班", text(course, R.id.tvTitle));
        assertEquals("直播 · 共1个视频,已全部完成", text(course, R.id.tvDesc));
        click(course);
        DownloadingActivity queue = next(downloads, DownloadingActivity.class);
        waitFor(() -> queue.mAdapter.getData().size() == 1);
        assertEquals("1.1 利息的计算（试听）", text(row(queue.vb.recyclerView, 0), R.id.tvText));
    }

    @Test
    public void queuePausesAllShowsSpeedStartsAllAndDeletes() throws Exception {
        logIn();
        buy(COURSE);
        grantStorage();
        // With the files held by the backend, the download stays unfinished while the queue is
        // inspected.
        backend.holdFiles(true);
        VideoDownLoadFragment tab = courseDownloads(COURSE);
        click(row(tab.binding.recyclerView, 1));
        // The second tap on the lesson just added opens the queue instead of adding it again.
        click(row(tab.binding.recyclerView, 1));
        DownloadingActivity queue = next(tab.getActivity(), DownloadingActivity.class);
        RecyclerView list = queue.vb.recyclerView;
        waitFor(() -> queue.mAdapter.getData().size() == 1 && "暂停".equals(text(row(list, 0), R.id.tvState)));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvSpeed).getVisibility());
        click(row(list, 0));
        // Tapping an unfinished download shows a toast instead of playing.
        assertEquals("请等待下载完成后播放.", ShadowToast.getTextOfLatestToast());

        click(queue.vb.tvPauseAll);
        waitFor(() -> "继续".equals(text(row(list, 0), R.id.tvState)));
        // Paused, the progress is one or two digits and a percent sign, so it is neither empty nor
        // 100%.
        assertTrue(text(row(list, 0), R.id.tvProgress).matches("[0-9]{1,2}%"));
        backend.holdFiles(false);
        // Releasing the files and starting everything lets the same task finish.
        click(queue.vb.tvStartAll);
        waitFor(() -> LitePal.where("isFinish=1").count(DownLoadVideo.class) == 1);
        File file = lessonFile(COURSE, LESSON_1_1);
        assertTrue(scrambled(file, "course/kj-1-1.mp4"));
        assertEquals("100%", text(row(list, 0), R.id.tvProgress));

        longPress(row(list, 0));
        assertEquals("确认删除任务?", message(latestAlert()));
        assertNull(shadowOf(queue).getNextStartedActivity());
        // Confirming removes the file on disk as well as the record.
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> queue.mAdapter.getData().isEmpty());
        assertFalse(file.exists());
        assertEquals(0, LitePal.where("owner=?", UserSession.getUserId()).count(DownLoadVideo.class));
    }

    @Test
    public void unfinishedDownloadIsPromptedAfterARestart() {
        logIn();
        buy(COURSE);
        grantStorage();
        backend.holdFiles(true);
        VideoDownLoadFragment tab = courseDownloads(COURSE);
        click(row(tab.binding.recyclerView, 2));
        assertEquals("已添加", text(row(tab.binding.recyclerView, 2), R.id.tvState));
        // Destroying the screens and cancelling the task leaves an unfinished record behind, as a
        // restart would.
        closeScreens();
        OkDownload.with().downloadDispatcher().cancelAll();

        // With no newer version the prompt comes on its own.
        MainActivity main = open(MainActivity.class, null);
        // The prompt needs no tap; it appears once MainActivity's own requests have answered.
        waitFor(() -> shown(AlertDialog.class, "有未完成的下载任务,是否前去查看?") != null);
        click(shown(AlertDialog.class, "有未完成的下载任务,是否前去查看?").getButton(DialogInterface.BUTTON_POSITIVE));
        DownloadCourseListActivity downloads = next(main, DownloadCourseListActivity.class);
        View course = row(downloads.vb.recyclerView, 0);
        assertEquals("初级会计实务精讲班", text(course, R.id.tvTitle));
        assertEquals("课程 · 共1个视频,1个未完成", text(course, R.id.tvDesc));
        closeScreens();

        // With a newer version it follows the update dialog.
        backend.setLatestVersion("2.1.43", 21430, false, "修复已知问题", backend.fileUrl("app.apk"));
        open(MainActivity.class, null);
        waitFor(() -> shown(UpdateDialog.class, null) != null);
        // About three seconds pass without the prompt, showing that it waits for the update dialog
        // to close.
        for (int i = 0; i < 3; i++) settle();
        assertNull(shown(AlertDialog.class, "有未完成的下载任务,是否前去查看?"));
        // Cancelling the update dialog lets the prompt show.
        click(shown(UpdateDialog.class, null).binding.btnCancel);
        waitFor(() -> shown(AlertDialog.class, "有未完成的下载任务,是否前去查看?") != null);
    }

    @Test
    public void studyMaterialDownloadsOnceAndThenOpens() {
        logIn();
        LearningDownloadActivity materials = open(LearningDownloadActivity.class, null);
        RecyclerView list = materials.vb.recyclerView;
        // The backend serves two materials.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("初级会计实务 第一章 讲义", text(row(list, 0), R.id.tvTitle));
        assertEquals("未下载", text(row(list, 0), R.id.tvDesc));
        click(row(list, 0));
        waitFor(() -> "已下载".equals(text(row(list, 0), R.id.tvDesc)));
        assertEquals("查看", text(row(list, 0), R.id.tvState));

        // The server holds the download; a downloaded material opens in the viewer.
        LearningDownloadActivity again = open(LearningDownloadActivity.class, null);
        waitFor(() -> again.vb.recyclerView.getAdapter().getItemCount() == 2);
        // Only the first material was downloaded, so the second row still shows as not downloaded.
        assertEquals("已下载", text(row(again.vb.recyclerView, 0), R.id.tvDesc));
        assertEquals("未下载", text(row(again.vb.recyclerView, 1), R.id.tvDesc));
        click(row(again.vb.recyclerView, 0));
        Intent viewer = shadowOf(again).getNextStartedActivity();
        assertEquals(OfficeWebActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the file's URL on the backend, not a local path.
        assertEquals(backend.fileUrl("learning/chapter-1-notes.pdf"), viewer.getStringExtra("PARAM_CONTENT"));
    }

    @Test
    public void downloadScreensOpenEmptyWhenLoggedOut() {
        DownloadCourseListActivity courses = open(DownloadCourseListActivity.class, null);
        // Logged out, the course list shows one empty-state row, whose first child holds the text.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) row(courses.vb.recyclerView, 0)).getChildAt(0)).getText().toString());
        DownloadingActivity queue = open(DownloadingActivity.class, null);
        // The queue likewise ends up with exactly one item.
        waitFor(() -> queue.mAdapter.getItemCount() == 1);
        LearningDownloadActivity materials = open(LearningDownloadActivity.class, null);
        settle();
        assertEquals(1, materials.vb.recyclerView.getAdapter().getItemCount());
        DownloadActivity records = open(DownloadActivity.class, null);
        // The records screen shows four items without a login.
        assertEquals(4, records.vb.recyclerView.getAdapter().getItemCount());
        open(LocalVideoPlayerActivity.class, null);
        // Opened without an intent, the player shows an alert.
        assertEquals("参数错误", message(latestAlert()));
    }
}
