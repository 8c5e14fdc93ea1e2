package com.garrotec.lyjy.ui.common.activity.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;

import backend.StandInBackend;

import java.io.File;
import java.nio.file.Files;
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

import videodownload.VideoDownLoadFragment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestCase {
    private static final String COURSE = "4d2f8a61-7c3e-4b59-a001-000000000001";
    private static final String LESSON_1_1 = "6b2e9c40-1a3d-4f5e-b201-000000000111";
    private static final String LESSON_1_2 = "6b2e9c40-1a3d-4f5e-b201-000000000112";

    /** The screens a test opened; they close after it, so they hear no later test's downloads. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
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
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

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
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, new Intent().putExtra("resourceId", resourceId));
        waitFor(() -> confirm.orderInfo != null);
        click(confirm.vb.btnSubmit);
        waitFor(confirm::isFinishing);
        assertTrue(backend.markOrderPaid(shadowOf(confirm).getNextStartedActivity().getStringExtra("id")));
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private VideoDownLoadFragment courseDownloads(String courseId) {
        VideoDetailsActivity details = open(VideoDetailsActivity.class,
                new Intent().putExtra("AdminBaseResourceId", courseId));
        waitFor(() -> details.courseDetails != null);
        settle();
        return fragment(details, VideoDownLoadFragment.class);
    }

    /** The row at that adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
        for (int i = 0; i < 23; i++) expected[i] ^= i;
        return java.util.Arrays.equals(expected, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void boughtLessonsDownloadScrambledAndPlayFromTheQueue() throws Exception {
        logIn();
        buy(COURSE);
        grantStorage();
        VideoDownLoadFragment tab = courseDownloads(COURSE);
        RecyclerView list = tab.binding.recyclerView;
        assertEquals("未下载", text(row(list, 1), R.id.tvState));
        click(row(list, 1));
        click(row(list, 2));
        waitFor(() -> LitePal.where("isFinish=1").count(DownLoadVideo.class) == 2);
        assertTrue(scrambled(lessonFile(COURSE, LESSON_1_1), "course/kj-1-1.mp4"));
        assertTrue(scrambled(lessonFile(COURSE, LESSON_1_2), "course/kj-1-2.mp4"));
        assertEquals("已添加", text(row(list, 1), R.id.tvState));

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
        Intent started = shadowOf(queue).getNextStartedActivityForResult().intent;
        LocalVideoPlayerActivity player = open(LocalVideoPlayerActivity.class, started);
        File file = lessonFile(COURSE, LESSON_1_1);
        waitFor(() -> file.getAbsolutePath().equals(player.vb.videoView.getUrl()));
        assertTrue(java.util.Arrays.equals(StandInBackend.fileBytes("course/kj-1-1.mp4"), Files.readAllBytes(file.toPath())));
        player.onBackPressed();
        assertTrue(scrambled(file, "course/kj-1-1.mp4"));
    }
}
