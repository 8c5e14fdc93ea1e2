/*
 * Drives the live-course details and player screens under Robolectric against the base class's
 * test backend. It checks who may enter a lesson, which stream or replay plays, and how the
 * lesson's chat room sends, filters and keeps messages. A test logs in through the real login
 * screen when it needs to, opens the details screen for a course id and taps a lesson row's
 * button. It then opens the player from the intent the details screen recorded. Every screen is
 * opened through open so it can be torn down after the test, and the list helpers force a layout
 * so their rows exist to be read.
 */
package com.garrotec.lyjy.ui.common.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.annotation.BindingViewHolder;
import app.api.StudentApi;
import app.brivevio.detail.ChatFragment;
import app.event.EventMessage;
import app.event.EventType;
import app.im.ImManager;
import app.util.SpUtils;
import app.util.UserSession;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.im.model.MsgBody;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;
import com.liulishuo.okdownload.OkDownloadProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTest extends AppTestCase {
    /**
     * Course ids the test backend serves: the free course is priced 0, the paid one is priced
     * 199.0 and has a group buy, and the other paid course offers only coupons.
     */
    private static final String FREE_COURSE = "7b2d4c10-8e1f-4a6b-9c00-000000002001";
    private static final String PAID_COURSE = "7b2d4c10-8e1f-4a6b-9c00-000000003001";
    private static final String OTHER_PAID_COURSE = "4d2f8a61-7c3e-4b59-a001-000000000002";

    @Before
    public void createDownloadProvider() {
        // Android creates the manifest's providers as the app starts; under Robolectric the test
        // does it. OkDownload (the download tab) takes its context from this one.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
    }

    /** The screens a test opened; they close after it, so they hear no later test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            // The history test destroys a player itself, so the isDestroyed check keeps a screen
            // from going through its lifecycle a second time.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so the screen starts loading
     * before this returns. Keeping the controller in opened is what lets closeScreens end it.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }

    /**
     * Fills the login form with a test account and ticks the agreement box before the tap. The
     * login screen finishing is taken as the sign that the session is stored.
     */
    private void logIn() {
        LoginActivity login = open(LoginActivity.class, null).get();
        login.vb.etAccount.setText("13800000001");
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        waitFor(login::isFinishing);
    }

    /**
     * liveDetails becoming non-null marks that the course answer arrived. The settle after it lets
     * the catalogue bind, so lessonButton finds rows right away.
     */
    private LiveDetailsActivity openDetails(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class)
                .putExtra("AdminBaseResourceId", courseId);
        LiveDetailsActivity details = open(LiveDetailsActivity.class, intent).get();
        waitFor(() -> details.liveDetails != null);
        settle();
        return details;
    }

    /** The action button of the lesson row with that title, in the screen's catalogue. */
    private static Button lessonButton(Activity activity, String title) {
        // Only laid-out rows exist as children, so every group is expanded first and the list is
        // then measured and laid out at a fixed 1080 by 4000 pixels. A lesson drawn below that
        // height would not be found.
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Group header rows have no tv_section view, so the null check skips them and only
            // lesson rows are compared.
            TextView section = list.getChildAt(i).findViewById(R.id.tv_section);
            if (section != null && section.getText().toString().equals(title)) {
                return list.getChildAt(i).findViewById(R.id.btn_state);
            }
        }
        throw new AssertionError("no lesson " + title);
    }

    /** Opens the player the details screen started, and waits until its lesson is chosen. */
    private LivePlayActivity openStartedPlayer(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap that
        // starts a screen must be read exactly once.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), started.getComponent().getClassName());
        LivePlayActivity player = open(LivePlayActivity.class, started).get();
        // A dialog also ends the wait, so a lesson that answers with a prompt instead of a video
        // does not hang the test.
        waitFor(() -> player.currentVideo != null || ShadowDialog.getLatestDialog() != null);
        settle();
        return player;
    }

    private static ChatFragment chatOf(LivePlayActivity player) {
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) return (ChatFragment) f;
        }
        throw new AssertionError("no chat page");
    }

    private static void send(ChatFragment chat, String text) {
        chat.binding.messageInput.setText(text);
        click(chat.binding.sendButton);
        settle();
    }

    /** The message texts the chat list shows, top to bottom. */
    private static List<String> shownMessages(ChatFragment chat) {
        // The height of 20000 pixels is enough for every row of a 50-message history to become a
        // child.
        RecyclerView list = chat.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Own messages fill the right-hand layout and others fill the left-hand one, so the
            // visible side decides which text view holds the message.
            boolean own = row.findViewById(R.id.rightLayout).getVisibility() == View.VISIBLE;
            TextView content = row.findViewById(own ? R.id.rightContent : R.id.leftContent);
            texts.add(content.getText().toString());
        }
        return texts;
    }

    @Test
    public void freeLiveOpensThePlayerAndTwoMessagesShowInOrder() {
        logIn();
        LiveDetailsActivity details = openDetails(FREE_COURSE);
        // The button's tap is what starts the player; openStartedPlayer reads that intent back.
        click(lessonButton(details, "1.1 会计要素与会计等式"));
        LivePlayActivity player = openStartedPlayer(details);
        // A live lesson plays its m3u8 stream, and the chat joins that lesson's room.
        assertEquals(backend.fileUrl("live/2111.m3u8"), player.vb.videoView.getUrl());
        assertTrue(player.vb.videoView.isPlaying());
        ChatFragment chat = chatOf(player);
        assertEquals("room-2111", chat.chatRoomId);

        send(chat, "老师好");
        send(chat, "第一题怎么做");
        List<String> shown = shownMessages(chat);
        // Only the last two rows are compared, because the room may already hold earlier messages.
        assertEquals(List.of("老师好", "第一题怎么做"), shown.subList(shown.size() - 2, shown.size()));
        // A sent message clears the input.
        assertEquals("", chat.binding.messageInput.getText().toString());

        // Showing only own messages, another institution's student's message gets an empty row,
        // also in a row the list reuses.
        SpUtils.putBoolean("isOnlyShowSelfMessage", true);
        MsgBody other = new MsgBody();
        other.setUserId("another-student");
        other.setTenantId("another-institution");
        other.setContent("别校同学的消息");
        // The message arrives as a posted event, the same way one from the server would.
        App.postEvent(new EventMessage(EventType.CHAT_NEW_MESSAGE, other));
        shownMessages(chat);
        // Position 0 holds an earlier message, so rebinding its holder to the other student's
        // message shows that the adapter hides both sides itself instead of keeping the old row's
        // visible side.
        RecyclerView.ViewHolder reused = chat.binding.recyclerView.findViewHolderForAdapterPosition(0);
        chat.chatAdapter.bindViewHolder((BindingViewHolder) reused, chat.messages.indexOf(other));
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.leftLayout).getVisibility());
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.rightLayout).getVisibility());
    }

    @Test
    public void listedWordsAreRefusedOrMaskedAndEmptyTextIsNotSent() {
        logIn();
        LiveDetailsActivity details = openDetails(FREE_COURSE);
        click(lessonButton(details, "1.1 会计要素与会计等式"));
        ChatFragment chat = chatOf(openStartedPlayer(details));
        int before = chat.messages.size();

        // A text with a listed word is refused with a toast. It is not added, and it stays in the
        // input so it can be edited.
        send(chat, "有人代考吗");
        assertEquals("您发送的内容包含敏感词，请修改后发送！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, chat.messages.size());
        assertEquals("有人代考吗", chat.binding.messageInput.getText().toString());

        // An empty input adds nothing.
        send(chat, "");
        assertEquals(before, chat.messages.size());

        send(chat, "你真是个傻瓜");
        List<String> shown = shownMessages(chat);
        // A word on the masking list is sent with each of its characters replaced by an asterisk.
        assertEquals("你真是个**", shown.get(shown.size() - 1));
    }

    @Test
    public void reopenedRoomShowsTheLast50Messages() {
        logIn();
        LiveDetailsActivity details = openDetails(FREE_COURSE);
        click(lessonButton(details, "1.1 会计要素与会计等式"));
        // The player is opened directly, not through openStartedPlayer, because the test needs its
        // controller to destroy it later.
        ActivityController<LivePlayActivity> first = open(LivePlayActivity.class,
                shadowOf(details).getNextStartedActivity());
        // The chat page is built once the player's tabs are; wait for it to join the room.
        waitFor(() -> first.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ChatFragment && "room-2111".equals(((ChatFragment) f).chatRoomId)));
        for (int i = 0; i < 49; i++) {
            MsgBody other = new MsgBody();
            other.setTargetId("room-2111");
            other.setUserId("another-student");
            other.setContentType(1);
            other.setContent("同学消息" + i);
            other.setTenantId(UserSession.getTenantId());
            // The 49 messages go through ImManager into the same room, each under another
            // student's id and this session's tenant. The send results are not checked; the final
            // count stands in for them.
            ImManager.getInstance().doSend(other, 2, new ImManager.SendCallback() {
                @Override
                public void onSuccess(MsgBody msgBody) {
                }

                @Override
                public void onError(MsgBody msgBody, int error, String errorMsg) {
                }
            });
        }
        send(chatOf(first.get()), "历史消息一");
        send(chatOf(first.get()), "历史消息二");
        // Destroying the first player leaves the room before the lesson is entered again.
        first.pause().stop().destroy();

        click(lessonButton(details, "1.1 会计要素与会计等式"));
        List<String> shown = shownMessages(chatOf(openStartedPlayer(details)));
        // The room now holds 49 + 2 = 51 messages. Showing the last 50 drops the oldest, so the
        // list starts at message 1 of the other student's and ends with the two sent here.
        assertEquals(50, shown.size());
        assertEquals("同学消息1", shown.get(0));
        assertEquals(List.of("历史消息一", "历史消息二"), shown.subList(shown.size() - 2, shown.size()));
    }

    @Test
    public void replayPlaysTheRecordingWithTheChatClosed() {
        logIn();
        LiveDetailsActivity details = openDetails(FREE_COURSE);
        // The lesson is not free, but the course is priced 0.
        click(lessonButton(details, "2.1 货币资金"));
        LivePlayActivity player = openStartedPlayer(details);
        // An ended lesson plays its mp4 recording instead of a stream.
        assertEquals(backend.fileUrl("live/replay-2121.mp4"), player.vb.videoView.getUrl());
        ChatFragment chat = chatOf(player);
        send(chat, "能互动吗");
        // Sending in a replay is refused with a toast.
        assertEquals("非直播状态不能互动哦~", ShadowToast.getTextOfLatestToast());

        // A lesson ended with its replay not yet uploaded can't be entered from the catalogue.
        Button uploading = lessonButton(player, "2.2 应收及预付款项");
        assertEquals("上传中", uploading.getText().toString());
    }

    @Test
    public void switchingToAReplayInThePlayerLeavesTheRoom() {
        logIn();
        LiveDetailsActivity details = openDetails(FREE_COURSE);
        click(lessonButton(details, "1.1 会计要素与会计等式"));
        LivePlayActivity player = openStartedPlayer(details);
        ChatFragment chat = chatOf(player);
        assertEquals("room-2111", chat.chatRoomId);

        // The lesson is switched inside the player's own catalogue, not from the details screen.
        click(lessonButton(player, "2.1 货币资金"));
        waitFor(() -> player.currentVideo.getTitle().equals("2.1 货币资金"));
        settle();
        // Moving to a replay leaves the room, which shows as an empty room id.
        assertEquals("", chat.chatRoomId);
        assertEquals(backend.fileUrl("live/replay-2121.mp4"), player.vb.videoView.getUrl());
    }

    @Test
    public void paidUnboughtLiveAsksToBuyUntilBought() {
        logIn();
        LiveDetailsActivity details = openDetails(PAID_COURSE);
        assertEquals("199.0", details.vb.priceText.getText().toString());

        // A paid lesson opens the buy prompt, whose button goes to the order.
        click(lessonButton(details, "1.2 等值计算"));
        assertTrue(details.purchaseDialog.isShowing());
        // The null check proves the paid lesson started no screen and only showed the prompt.
        assertNull(shadowOf(details).getNextStartedActivity());
        click(details.purchaseDialog.binding.tvButton);
        assertEquals(ConfirmOrderActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // The free trial lesson opens; in its player the paid lesson asks to buy too.
        click(lessonButton(details, "1.1 利息的计算（试听）"));
        LivePlayActivity trial = openStartedPlayer(details);
        click(lessonButton(trial, "1.2 等值计算"));
        assertTrue(trial.purchaseDialog.isShowing());
        // The prompt in the player leaves the trial's recording playing.
        assertEquals(backend.fileUrl("live/replay-3111.mp4"), trial.vb.videoView.getUrl());

        // The buy button also goes to the order, with the group buy; once the order is paid it opens the player.
        click(details.vb.buyButton);
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The group-buy activity id travels with the order intent.
        assertEquals("a1c0e5d2-0000-4c11-8e00-000000000501", order.getStringExtra("activityId"));
        // A live opened next with only coupons orders with no activity.
        LiveDetailsActivity other = openDetails(OTHER_PAID_COURSE);
        click(other.vb.buyButton);
        // For a course with no group buy, the activity id is an empty string, not a missing extra.
        assertEquals("", shadowOf(other).getNextStartedActivity().getStringExtra("activityId"));
        String[] orderId = new String[1];
        // The order is created directly through the API, and r.result is its id. The backend then
        // marks it paid, so the next details screen loads the course as bought.
        StudentApi.getInstance().getActivityOrder(PAID_COURSE, "", "", "")
                .subscribe(r -> orderId[0] = r.result, e -> { });
        waitFor(() -> orderId[0] != null);
        assertTrue(backend.markOrderPaid(orderId[0]));
        LiveDetailsActivity bought = openDetails(PAID_COURSE);
        // A bought course shows its study label on the buy button, and its paid lesson now opens
        // the live stream.
        assertTrue(bought.isPurchased);
        assertEquals("去学习", bought.vb.buyButton.getText().toString());
        click(lessonButton(bought, "1.2 等值计算"));
        LivePlayActivity player = openStartedPlayer(bought);
        assertEquals(backend.fileUrl("live/3112.m3u8"), player.vb.videoView.getUrl());
    }

    @Test
    public void upcomingLessonCanBeReserved() {
        logIn();
        LiveDetailsActivity details = openDetails(FREE_COURSE);
        Button reserve = lessonButton(details, "1.2 会计科目与借贷记账法");
        // A lesson that has not started offers a reservation, and tapping it changes the label in
        // place.
        assertEquals("预约", reserve.getText().toString());
        click(reserve);
        settle();
        assertEquals("已预约", lessonButton(details, "1.2 会计科目与借贷记账法").getText().toString());
        // The server holds the booking: a reopened screen shows it.
        assertEquals("已预约", lessonButton(openDetails(FREE_COURSE), "1.2 会计科目与借贷记账法").getText().toString());
    }

    @Test
    public void loggedOutUsersAreSentToLogInAndTheScreenReloadsAfter() {
        LiveDetailsActivity details = openDetails(FREE_COURSE);
        click(details.vb.buyButton);
        // A logged-out user is sent to the login screen both by the buy button and by a lesson.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        click(lessonButton(details, "1.1 会计要素与会计等式"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // Opened without a lesson, the player plays the first one on air, chat or no chat.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putExtra("AdminBaseResourceId", FREE_COURSE);
        LivePlayActivity player = open(LivePlayActivity.class, play).get();
        waitFor(() -> player.currentVideo != null);
        assertEquals("1.1 会计要素与会计等式", player.currentVideo.getTitle());

        // The details screen stays open through the login. After the settle it has reloaded, so
        // the same lesson now starts the player.
        logIn();
        settle();
        click(lessonButton(details, "1.1 会计要素与会计等式"));
        assertEquals(LivePlayActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownLiveShowsTheServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class)
                .putExtra("AdminBaseResourceId", "no-such-live");
        LiveDetailsActivity details = open(LiveDetailsActivity.class, intent).get();
        // The toast carries the server's message for the unknown id, and the content layout stays
        // hidden.
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, details.vb.contentLayout.getVisibility());

        // Clearing the toasts keeps the next wait from passing on the details screen's toast.
        ShadowToast.reset();
        // The same intent is retargeted at the player, which reports the same message.
        open(LivePlayActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), LivePlayActivity.class));
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
