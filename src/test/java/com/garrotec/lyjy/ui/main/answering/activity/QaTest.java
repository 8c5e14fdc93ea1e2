/*
 * Covers the question-and-answer flow end to end against the test backend. It tests the question
 * tab on the main screen with its all, unanswered and answered pages, asking a question with an
 * image after a real-name check, and the user's own question lists. It also tests question details
 * with likes, follow-ups and comments, reply threads under a comment, input checks, and redirects
 * for logged-out users. Tests move between screens by building each one from the intent the
 * previous screen started, with next, so every navigation step is also checked. List contents are
 * read by forcing a layout with rows and flattening the visible texts. Question order is then
 * judged by where each text appears in that string.
 */
package com.garrotec.lyjy.ui.main.answering.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api.QuestionApi;
import app.dialog.RealNameDialog;
import app.dialog.ReplyDialog;
import app.fragment.AnswerFragment;
import app.fragment.FollowUpFragment;
import app.fragment.QuestionListFragment;
import app.fragment.SimpleQuestionListFragment;
import app.util.SpUtils;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.MainActivity;

import doubt.DoubtFragment;

import home.HomeFragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QaTest extends AppTestCase {
    /**
     * These are the question texts the backend serves. Q1 and Q2 belong to the default user's
     * subject. Q3 appears only in the builder subject picked on the home page, and among user
     * two's own questions.
     */
    private static final String Q1 = "固定资产的年限平均法怎么计算折旧？";
    private static final String Q2 = "长期股权投资的权益法下，投资收益怎么确认？";
    private static final String Q3 = "工程经济这一科怎么复习效率高？";

    /**
     * The controller is set by openTab and kept so tests can reach the main screen's fragments and
     * pause and resume it, which makes the lists reload.
     */
    private ActivityController<MainActivity> main;

    /**
     * The code 1001 is used only for accounts ending in 2; other accounts skip the institution
     * step.
     */
    private void logIn(String account) {
        logIn(account, "1001");
    }

    private void logIn(String account, String tenantCode) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText(account);
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        if (account.endsWith("2")) { // in two institutions: asks which one
            waitFor(() -> login.tenantList != null);
            login.vb.etTenantCode.setText(tenantCode);
            click(login.vb.btnLogin);
        }
        // Both waits are needed, because the institution info may be saved after the login screen
        // has already finished.
        waitFor(login::isFinishing);
        waitFor(() -> !SpUtils.getString("SP_ORGANIZATION_INFO").isEmpty());
    }

    /**
     * Tab 2 is the question tab. Its inner tab fragment and pager adapter are not ready right
     * after setup, so the method returns only once both exist.
     */
    private DoubtFragment openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().vb.bottomNavigationBar.selectTab(2);
        // The fragment is read from the activity's own fragments list by tab index, not looked up
        // through the fragment manager.
        DoubtFragment tab = (DoubtFragment) main.get().fragments.get(2);
        waitFor(() -> tab.tabFragment != null && tab.tabFragment.pagerAdapter != null);
        return tab;
    }

    /**
     * Index 0 is the all list, 1 the unanswered list and 2 the answered list. The adapter is read
     * again on every call because switching subject replaces it, along with its pages.
     */
    private static QuestionListFragment page(DoubtFragment tab, int index) {
        return (QuestionListFragment) tab.tabFragment.pagerAdapter.fragments.get(index);
    }

    /** The screen the activity started last, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails the test if the last started screen is of another type. Reading the intent
        // consumes it from the activity's started list.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text shown under the view, joined by '|'. */
    private static String text(View view) {
        // A TextView is taken whatever its visibility, but a group that is not visible is skipped
        // with all its children. For example, a visible row holding texts A and B gives "A|B|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string,
     * including inside hidden groups. It returns null when nothing matches, which the waits treat
     * as not shown yet.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Idling the looper applies pending adapter updates first. The fixed 480 by 4000 measure and
     * layout then make RecyclerView create row views; without them getChildAt has nothing to read
     * or click.
     */
    private static String rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return text(list);
    }

    /**
     * The list is laid out first so the row view exists. The method returns only once the details
     * screen has filled in the question text.
     */
    private static QuestionDetailsActivity openDetails(QuestionListFragment list, int row) {
        rows(list.binding.recyclerView);
        click(list.binding.recyclerView.getChildAt(row));
        QuestionDetailsActivity details = next(list.getActivity(), QuestionDetailsActivity.class);
        waitFor(() -> details.vb.tvQuestion.getText().length() > 0);
        return details;
    }

    @Test
    public void tabListsTheSubjectsQuestionsByStateAndOrder() {
        logIn("13800000001");
        DoubtFragment tab = openTab();
        QuestionListFragment all = page(tab, 0);
        // The default subject holds exactly two questions, with Q2 listed before Q1 in the default
        // order.
        waitFor(() -> all.items.size() == 2);
        String shown = rows(all.binding.recyclerView);
        // The check that Q2's index is at least 0 matters. If Q2 were missing, its index of -1
        // would be less than any index of Q1 and the order test would pass.
        assertTrue(shown, shown.indexOf(Q2) < shown.indexOf(Q1) && shown.indexOf(Q2) >= 0);
        assertFalse(shown.contains(Q3));

        // Selecting the second tab moves the inner pager to page 1. The answered page is read too
        // without being selected, so it loads while unseen.
        click(tab.tabFragment.binding.secondTab);
        QuestionListFragment unanswered = page(tab, 1);
        waitFor(() -> unanswered.items.size() == 1);
        assertEquals(1, tab.tabFragment.binding.viewPager.getCurrentItem());
        assertTrue(rows(unanswered.binding.recyclerView).contains(Q2));
        QuestionListFragment answered = page(tab, 2);
        waitFor(() -> answered.items.size() == 1);
        assertTrue(rows(answered.binding.recyclerView).contains(Q1));

        // Filter off: recommended questions first.
        click(tab.tabFragment.binding.firstTab);
        // The same fragment reloads in place rather than being replaced, so the wait is on its
        // first item changing to Q1.
        click(tab.tabFragment.binding.filterOffText);
        waitFor(() -> all.items.get(0).getQuestionText().equals(Q1));
        shown = rows(all.binding.recyclerView);
        assertTrue(shown, shown.indexOf(Q1) < shown.indexOf(Q2));

        // Another subject picked on the home page brings a new set of lists.
        HomeFragment home = (HomeFragment) main.get().fragments.get(0);
        // The category tags appear only after the picker loads them, hence the wait before
        // clicking the tag.
        click(home.binding.categoryText);
        waitFor(() -> find(home.binding.categoryTags, "建造师") != null);
        click(find(home.binding.categoryTags, "建造师"));
        // A subject switch rebuilds the pager adapter. The wait therefore needs a new page-0
        // instance, different from all, holding one item, which is Q3.
        waitFor(() -> tab.tabFragment.pagerAdapter != null && page(tab, 0) != all && page(tab, 0).items.size() == 1);
        assertTrue(rows(page(tab, 0).binding.recyclerView).contains(Q3));

        // A failed load-more says why and asks for the same page next time.
        backend.stop();
        // autoLoadMore returns true when a load starts. With the backend stopped the request
        // fails, shows the network toast, and pageNo stays 1.
        assertTrue(page(tab, 0).binding.refreshLayout.autoLoadMore());
        waitFor(() -> ShadowToast.showedToast("网络连接异常"));
        assertEquals(1, page(tab, 0).pageNo);
    }

    @Test
    public void questionWithAnImageGoesThroughAfterTheRealNameCheck() throws Exception {
        logIn("13800000001");
        DoubtFragment tab = openTab();
        click(tab.binding.tvAsk);
        PutQuestionActivity put = next(main.get(), PutQuestionActivity.class);
        // The tag list holds three subjects. It is measured and laid out by hand so that its row
        // views exist to click.
        waitFor(() -> put.tagAdapter.getItemCount() == 3);
        put.vb.rvTagGroup.measure(0, 0);
        put.vb.rvTagGroup.layout(0, 0, 480, 400);
        click(put.vb.rvTagGroup.getChildAt(1));
        // Clicking the second tag sets subjectId to that tag's id.
        assertEquals("9a7e0c31-5d2b-4c8a-b100-000000000101", put.subjectId);
        put.vb.etQuestion.setText("存货跌价准备怎么计提？");

        // The first cell of the image grid starts a GET_CONTENT pick for a result. The test
        // answers that pick itself with a three-byte file written to the cache dir.
        click(put.vb.rvImage.getChildAt(0));
        Intent pick = shadowOf(put).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        shadowOf(put).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // After one pick the list counts two entries. The details screen later shows a single
        // image URL for the question.
        assertEquals(2, put.imagePaths.size());

        // The first submit does not post; it opens the real-name dialog. Only the second submit,
        // made after the check succeeds, posts the question and finishes the screen.
        click(put.vb.titleBar.getTv_right());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog && ShadowDialog.getLatestDialog().isShowing());
        RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();
        dialog.binding.etName.setText("张三");
        dialog.binding.etIdCard.setText("11010519900307123X");
        dialog.binding.etPhone.setText("13800000001");
        click(dialog.binding.btnSubmit);
        waitFor(() -> !dialog.isShowing());
        assertTrue(ShadowToast.showedToast("认证成功"));

        click(put.vb.titleBar.getTv_right());
        waitFor(put::isFinishing);
        assertTrue(ShadowToast.showedToast("添加成功！"));

        // Pausing and resuming the main screen reloads the list, after which the new question
        // makes three items.
        main.pause().resume();
        waitFor(() -> page(tab, 0).items.size() == 3);
        assertTrue(rows(page(tab, 0).binding.recyclerView).contains("存货跌价准备怎么计提？"));

        click(tab.binding.tvMyQuestion);
        ActivityMyQuestion mine = next(main.get(), ActivityMyQuestion.class);
        SimpleQuestionListFragment mineAll = (SimpleQuestionListFragment) mine.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> mineAll.items.size() == 2);
        assertTrue(rows(mineAll.binding.recyclerView).contains("存货跌价准备怎么计提？"));
        // In the user's own list the newly asked question is the first row.
        click(mineAll.binding.recyclerView.getChildAt(0));
        QuestionDetailsActivity details = next(mine, QuestionDetailsActivity.class);
        waitFor(() -> details.imageUrls.size() == 1);
        // Reading the served image URL proves the uploaded bytes match the file the test wrote.
        try (InputStream served = new URL(details.imageUrls.get(0)).openStream()) {
            assertArrayEquals(new byte[] {1, 2, 3}, served.readAllBytes());
        }
        assertEquals("存货跌价准备怎么计提？", details.vb.tvQuestion.getText().toString());
        assertEquals("暂无回答", details.vb.tvAnswer.getText().toString());
    }

    @Test
    public void myQuestionsSortsByAnswerAndShowsEmptyLists() {
        // In the default institution, user two has two questions: Q3, which is answered, and Q2,
        // which is not.
        logIn("13800000002");
        ActivityMyQuestion mine = Robolectric.buildActivity(ActivityMyQuestion.class).setup().get();
        List<Fragment> pages = mine.getSupportFragmentManager().getFragments();
        // These pages are ordered all, answered, unanswered. That differs from the tab's list
        // pages, where index 1 is unanswered and index 2 is answered.
        SimpleQuestionListFragment all = (SimpleQuestionListFragment) pages.get(0);
        SimpleQuestionListFragment answered = (SimpleQuestionListFragment) pages.get(1);
        SimpleQuestionListFragment unanswered = (SimpleQuestionListFragment) pages.get(2);
        waitFor(() -> all.items.size() == 2 && answered.items.size() == 1 && unanswered.items.size() == 1);
        assertTrue(rows(answered.binding.recyclerView).contains(Q3));
        assertTrue(rows(unanswered.binding.recyclerView).contains(Q2));
        click(unanswered.binding.recyclerView.getChildAt(0));
        QuestionDetailsActivity details = next(mine, QuestionDetailsActivity.class);
        waitFor(() -> details.vb.tvQuestion.getText().length() > 0);
        FollowUpFragment followUps = (FollowUpFragment) details.getSupportFragmentManager().getFragments().get(0);
        // An unanswered question has no follow-ups, so the no-data view shows its placeholder
        // text.
        waitFor(() -> followUps.binding.mNoDataView.getVisibility() == View.VISIBLE);
        assertEquals("暂无追问", followUps.binding.mNoDataView.getText().toString());

        // The other institution holds none of their questions.
        logIn("13800000002", "1002");
        ActivityController<ActivityMyQuestion> other = Robolectric.buildActivity(ActivityMyQuestion.class).setup();
        SimpleQuestionListFragment none = (SimpleQuestionListFragment) other.get().getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> none.binding.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(none.items.isEmpty());

        // After a load-more, a question asked elsewhere: back on the screen, page 1 is shown anew.
        assertTrue(none.binding.refreshLayout.autoLoadMore());
        settle();
        // Adds a question without the UI: the real-name check, then addQuestion with no images.
        // They are chained so the screen is paused and resumed only after the add succeeds.
        QuestionApi.getInstance().checkRealName("张三", "11010519900307123X", "13800000002", "")
                .flatMap(ok -> QuestionApi.getInstance().addQuestion(other.get(), List.of(), Q1, null))
                .subscribe(added -> other.pause().resume());
        waitFor(() -> none.items.size() == 1);
        assertEquals(View.GONE, none.binding.emptyView.getVisibility());

        // A failed load-more says why and asks for the same page next time.
        backend.stop();
        // As on the tab list, the failure leaves pageNo at 1 and shows the network toast.
        assertTrue(none.binding.refreshLayout.autoLoadMore());
        waitFor(() -> ShadowToast.showedToast("网络连接异常"));
        assertEquals(1, none.pageNo);
    }

    @Test
    public void detailsShowTheAnswerAndTakeALikeACommentAndAFollowUp() {
        logIn("13800000001");
        DoubtFragment tab = openTab();
        // The third inner tab is the answered page, which holds only Q1 for this user.
        click(tab.tabFragment.binding.thirdTab);
        QuestionListFragment answered = page(tab, 2);
        waitFor(() -> answered.items.size() == 1);
        QuestionDetailsActivity details = openDetails(answered, 0);
        assertEquals(Q1, details.vb.tvQuestion.getText().toString());
        assertTrue(details.vb.tvAnswer.getText().toString().startsWith("年折旧额"));
        FollowUpFragment followUps = (FollowUpFragment) details.getSupportFragmentManager().getFragments().get(0);
        // Q1 comes with two follow-ups, one of which contains the text checked below.
        waitFor(() -> followUps.items.size() == 2);
        assertTrue(rows(followUps.binding.recyclerView).contains("按未来适用法处理"));

        assertEquals("3", details.vb.tvLikeCount.getText().toString());
        // Tapping the like count posts a like. The count changes from 3 to 4 only after the call
        // returns, hence the wait.
        click(details.vb.tvLikeCount);
        waitFor(() -> details.vb.tvLikeCount.getText().toString().equals("4"));

        // On the follow-up tab the action button opens replyDialog, and sending from it adds a
        // follow-up. The same dialog object is reused below for a comment.
        click(details.vb.tvAction);
        ReplyDialog dialog = details.replyDialog;
        assertTrue(dialog.isShowing());
        dialog.binding.etContent.setText("那残值率怎么定？");
        click(dialog.binding.tvSend);
        waitFor(() -> followUps.items.size() == 3);
        assertTrue(ShadowToast.showedToast("追问成功"));
        assertTrue(rows(followUps.binding.recyclerView).contains("那残值率怎么定？"));

        // Switching to the reply tab relabels the action button. From then on, sending through the
        // same dialog adds an item to the AnswerFragment list instead of the follow-ups.
        click(details.vb.tabReply);
        assertEquals("我要回复", details.vb.tvAction.getText().toString());
        AnswerFragment comments = (AnswerFragment) details.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> comments.items.size() == 1);
        click(details.vb.tvAction);
        dialog.binding.etContent.setText("明白了");
        click(dialog.binding.tvSend);
        waitFor(() -> comments.items.size() == 2);
        assertTrue(ShadowToast.showedToast("回复成功"));
        assertTrue(rows(comments.binding.recyclerView).contains("明白了"));
    }

    @Test
    public void repliesUnderACommentAnswerItOrOneOfItsReplies() {
        logIn("13800000002");
        // The screen is opened directly with a question_id extra rather than from a list.
        QuestionDetailsActivity details = Robolectric.buildActivity(QuestionDetailsActivity.class,
                new Intent().putExtra("question_id", "7b3e9d20-4c1a-4f6e-9a02-000000000001")).setup().get();
        waitFor(() -> details.vb.tvQuestion.getText().length() > 0);
        click(details.vb.tabReply);
        AnswerFragment comments = (AnswerFragment) details.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> comments.items.size() == 1);
        rows(comments.binding.recyclerView);
        // Tapping the comment row opens its reply thread in CommentDetailsActivity.
        click(comments.binding.recyclerView.getChildAt(0));
        CommentDetailsActivity comment = next(details, CommentDetailsActivity.class);
        // Waits until both the thread's one reply and the comment text are present.
        waitFor(() -> comment.items.size() == 1 && comment.vb.tvContent.getText().length() > 0);
        assertEquals("讲得很清楚，谢谢老师。", comment.vb.tvContent.getText().toString());

        comment.vb.etReply.setText("不客气");
        // With no reply row tapped, sending adds a reply to the comment itself.
        click(comment.vb.tvSend);
        waitFor(() -> comment.items.size() == 2);
        assertTrue(ShadowToast.showedToast("回复成功"));

        rows(comment.vb.recyclerView);
        // Tapping a reply row targets that reply. The hint changes to name its author, and the
        // next send adds a third item to the same thread.
        click(comment.vb.recyclerView.getChildAt(0));
        assertEquals("回复 @学员一", comment.vb.etReply.getHint().toString());
        comment.vb.etReply.setText("再问一句");
        click(comment.vb.tvSend);
        waitFor(() -> comment.items.size() == 3);
        assertTrue(rows(comment.vb.recyclerView).contains("再问一句"));
    }

    @Test
    public void screensRefuseEmptyTextsOthersFollowUpsAndBadRealNames() {
        logIn("13800000002");
        PutQuestionActivity put = Robolectric.buildActivity(PutQuestionActivity.class).setup().get();
        waitFor(() -> put.tagAdapter.getItemCount() > 0);
        // Empty question text is refused on the screen with a toast, before any real-name dialog
        // can open.
        click(put.vb.titleBar.getTv_right());
        assertEquals("请填写问题内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RealNameDialog);

        put.vb.etQuestion.setText("问题");
        click(put.vb.titleBar.getTv_right());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();
        // The dialog checks the name, then the ID number, then the phone, each with its own toast.
        // A 16-character ID number is refused, and an 18-character one passes on to the phone
        // check. A phone number starting with 2 is refused.
        click(dialog.binding.btnSubmit);
        assertEquals("请填写您的真实姓名", ShadowToast.getTextOfLatestToast());
        dialog.binding.etName.setText("李四");
        dialog.binding.etIdCard.setText("1101051990030712");
        click(dialog.binding.btnSubmit);
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
        dialog.binding.etIdCard.setText("110105199003071234");
        dialog.binding.etPhone.setText("23800000002");
        click(dialog.binding.btnSubmit);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        // The server checks the number's form too.
        dialog.binding.etIdCard.setText("11010519900307123Y");
        dialog.binding.etPhone.setText("13800000002");
        click(dialog.binding.btnSubmit);
        // The wait is on the loading dialog closing, because the server's answer arrives later.
        // The real-name dialog stays open after the refusal.
        waitFor(() -> !dialog.loadingDialog.isShowing());
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Student two may not follow up student one's question, and an empty text is not sent.
        QuestionDetailsActivity details = Robolectric.buildActivity(QuestionDetailsActivity.class,
                new Intent().putExtra("question_id", "7b3e9d20-4c1a-4f6e-9a02-000000000001")).setup().get();
        waitFor(() -> details.vb.tvQuestion.getText().length() > 0);
        // The action button opens replyDialog for any user. Empty content is refused on the
        // screen, while ownership is checked only after sending.
        click(details.vb.tvAction);
        click(details.replyDialog.binding.tvSend);
        assertEquals("请输入追问内容", ShadowToast.getTextOfLatestToast());
        details.replyDialog.binding.etContent.setText("我也想问");
        click(details.replyDialog.binding.tvSend);
        waitFor(() -> ShadowToast.showedToast("只能追问自己的提问"));
        assertTrue(details.replyDialog.isShowing());
    }

    @Test
    public void loggedOutUsersSeeTheListButAreSentToLogIn() {
        // No login is made here. The list still loads, but a row tap, my questions and ask each
        // start LoginActivity instead of their own screen.
        DoubtFragment tab = openTab();
        QuestionListFragment all = page(tab, 0);
        waitFor(() -> !all.items.isEmpty());
        rows(all.binding.recyclerView);
        click(all.binding.recyclerView.getChildAt(0));
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        click(tab.binding.tvMyQuestion);
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        click(tab.binding.tvAsk);
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
