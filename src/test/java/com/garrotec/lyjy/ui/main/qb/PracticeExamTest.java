/*
 * Exercises the question bank: a mode chooser built from an Intent for a paper, the practice
 * screen QBExamLxActivity, the exam screen QBExamKsActivity, the answer card, the result screen
 * and the wrong-answer book. Answers are given by clicking views inside each BaseExamFragment's
 * `questionView`: child 1 holds the options or input boxes, and child 2 is the button that submits
 * multi-choice, blank and written answers. Practice marks each answer at once, while the exam
 * shows right and wrong only after handing in. Server state links the steps of a test, so a
 * half-done exam can be resumed and a paid order unlocks a priced paper.
 */
package com.garrotec.lyjy.ui.main.qb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.adapter.pager.TitledFragmentPagerAdapter;
import app.exam.BaseExamFragment;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PracticeExamTest extends AppTestCase {
    /**
     * Paper ids are passed as PARAM_ID2 and the category as PARAM_ID. As the tests use them,
     * DAILY_PAPER and PRICED_PAPER each hold three questions, and PRICED_PAPER costs ¥29.
     */
    static final String CATEGORY = "9a7e0c31-5d2b-4c8a-b100-000000000100";
    static final String CHAPTER_PAPER = "7b3e1f20-2c4d-4e6f-a003-000000000001";
    static final String SECOND_SECTION = "7b3e1f20-2c4d-4e6f-a003-000000000002";
    static final String DAILY_PAPER = "7b3e1f20-2c4d-4e6f-a003-000000000009";
    static final String PRICED_PAPER = "7b3e1f20-2c4d-4e6f-a003-000000000006";

    /**
     * This account logs in with one tap and needs no tenant code.
     */
    static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText("13800000001");
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        waitFor(login::isFinishing);
    }

    /** The mode chooser as the chapter list (type 1) or a paper list (type 0) opens it. */
    static ActivityController<QBExamChooseModeActivity> chooserController(String paperId, int type) {
        // Type 1 opens the chooser as the chapter list does, and type 0 as a paper list does; the
        // type decides whether the exam button is shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QBExamChooseModeActivity.class)
                .putExtra("PARAM_TITLE", "试卷").putExtra("PARAM_TYPE", type)
                .putExtra("PARAM_ID", CATEGORY).putExtra("PARAM_ID2", paperId).putExtra("PARAM_ID3", "");
        ActivityController<QBExamChooseModeActivity> controller = Robolectric.buildActivity(QBExamChooseModeActivity.class, intent).setup();
        // Callers read buttons and sections only once both the paper and the section adapter have
        // loaded.
        waitFor(() -> controller.get().paper != null && controller.get().vb.rvSection.getAdapter() != null);
        return controller;
    }

    static QBExamChooseModeActivity chooser(String paperId, int type) {
        return chooserController(paperId, type).get();
    }

    /** Starts the screen the activity asked for, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static TextView option(BaseExamFragment page, int index) {
        // Index 0 is option A, so index 3 is D.
        return (TextView) ((ViewGroup) page.examBinding.questionView.getChildAt(1)).getChildAt(index);
    }

    static void confirmDialog() {
        // Does not wait for the dialog itself; it clicks the positive button of the latest dialog,
        // which must be an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String dialogMessage() {
        // Waits until an AlertDialog is the latest dialog and is showing, then returns its message
        // text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void practiceShowsRightAndWrongAfterEachAnswer() {
        logIn();
        // Opened as a chapter, the chooser hides the exam button and offers practice only.
        QBExamChooseModeActivity chooser = chooser(CHAPTER_PAPER, 1);
        assertEquals(View.GONE, chooser.vb.btnExam.getVisibility());
        click(chooser.vb.btnPractice);
        QBExamLxActivity practice = practice(chooser);
        BaseExamFragment single = (BaseExamFragment) practice.fragments.get(0);
        // A single choice is marked as soon as its option is tapped, and the analysis opens with
        // the result.
        click(option(single, 0));
        waitFor(() -> "选择正确".contentEquals(single.examBinding.resultLabel.getText()));
        assertEquals(View.VISIBLE, single.examBinding.analysisLayout.getVisibility());

        click(practice.vb.btnNext);
        BaseExamFragment multi = (BaseExamFragment) practice.fragments.get(1);
        click(option(multi, 0));
        // A multiple choice is marked only when the button after the options is tapped; choosing A
        // alone against the key ABC is wrong.
        click(multi.examBinding.questionView.getChildAt(2));
        waitFor(() -> "选择错误".contentEquals(multi.examBinding.resultLabel.getText()));
        assertEquals("ABC", multi.examBinding.referenceAnswerText.getText().toString());

        // The practice card asks the server for the attempt, right and wrong marked.
        click(practice.vb.btnCard);
        QBCardActivity card = next(practice, QBCardActivity.class);
        waitFor(() -> "做错(1)".contentEquals(card.vb.tvDoneOrWrong.getText()));
        assertEquals("作对(1)", card.vb.tvRight.getText().toString());
        assertEquals("未做(1)", card.vb.tvUndone.getText().toString());
        click(card.vb.rvCard.getChildAt(2));
        assertEquals(2, practice.vb.viewPager.getCurrentItem());
    }

    @Test
    public void blanksAndWrittenAnswersThenRestartAfresh() {
        logIn();
        QBExamChooseModeActivity chooser = chooser(SECOND_SECTION, 1);
        click(chooser.vb.btnPractice);
        QBExamLxActivity practice = practice(chooser);
        // Sorted by type: single choice (D), true-or-false (正确), blanks, written.
        click(option((BaseExamFragment) practice.fragments.get(0), 3));
        waitFor(() -> practice.countAnswered() == 1);
        click(practice.vb.btnNext);
        click(option((BaseExamFragment) practice.fragments.get(1), 0));
        waitFor(() -> practice.countAnswered() == 2);
        click(practice.vb.btnNext);
        BaseExamFragment blanks = (BaseExamFragment) practice.fragments.get(2);
        ViewGroup boxes = (ViewGroup) blanks.examBinding.questionView.getChildAt(1);
        // Submitting empty boxes only shows a toast, and nothing is marked.
        click(blanks.examBinding.questionView.getChildAt(2));
        assertEquals("请填写答案", ShadowToast.getTextOfLatestToast());
        ((TextView) boxes.getChildAt(0)).setText("持续经营");
        ((TextView) boxes.getChildAt(1)).setText("货币计量");
        click(blanks.examBinding.questionView.getChildAt(2));
        waitFor(() -> "回答正确".contentEquals(blanks.examBinding.resultLabel.getText()));
        // Blank answers are joined with "|" in the order of the boxes.
        assertEquals("持续经营|货币计量", blanks.examBinding.userAnswerText.getText().toString());
        click(practice.vb.btnNext);
        BaseExamFragment written = (BaseExamFragment) practice.fragments.get(3);
        ((TextView) ((ViewGroup) written.examBinding.questionView.getChildAt(1)).getChildAt(0)).setText("不高估资产");
        click(written.examBinding.questionView.getChildAt(2));
        // A written answer shows the reference answer instead of right or wrong.
        waitFor(() -> "参考答案".contentEquals(written.examBinding.resultLabel.getText()));

        // Answering the last of the 4 questions offers a restart. Confirming it, then idling past
        // the delayed reload, brings back 4 questions with none answered.
        assertEquals("您的题目已全部答完，是否重新开始？", dialogMessage());
        confirmDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> practice.exams.size() == 4 && practice.countAnswered() == 0);
    }

    @Test
    public void handingInEarlyAndRestartingFromTheResult() {
        logIn();
        // As a paper list (type 0) the chooser shows the exam button.
        QBExamChooseModeActivity chooser = chooser(DAILY_PAPER, 0);
        click(chooser.vb.btnExam);
        QBExamKsActivity exam = next(chooser, QBExamKsActivity.class);
        waitFor(() -> exam.fragments != null);
        click(option((BaseExamFragment) exam.fragments.get(0), 3));
        waitFor(() -> exam.countAnswered() == 1);
        click(exam.vb.btnSubmit);
        // Three questions with one answered leaves 2 unanswered, which the hand-in prompt reports.
        assertEquals("还有 2 题未做，确定交卷吗？", dialogMessage());
        confirmDialog();
        QBAssessActivity result = waitForNext(exam, QBAssessActivity.class);
        // One right out of 3 gives a score of 1 and an accuracy of 1 / 3 = 33.33%.
        waitFor(() -> "1".contentEquals(result.vb.tvScore.getText()));
        assertEquals("33.33%", result.vb.tvAccuracyRate.getText().toString());
        // Once handed in, the submit button turns into the score button.
        waitFor(() -> exam.submitted && "成绩".contentEquals(exam.vb.btnSubmit.getText()));
        // Handed in, the card tells right from wrong.
        click(exam.vb.btnCard);
        QBCardActivity card = next(exam, QBCardActivity.class);
        assertEquals("作对(1)", card.vb.tvRight.getText().toString());

        // Restarting from the result clears the answers and the handed-in state.
        click(result.vb.btnRestart);
        waitFor(() -> !exam.submitted && exam.countAnswered() == 0 && "交卷".contentEquals(exam.vb.btnSubmit.getText()));
    }

    @Test
    public void examOfThreeAnsweredTwoRightScoresTwoOfThree() {
        logIn();
        QBExamChooseModeActivity chooser = chooser(DAILY_PAPER, 0);
        click(chooser.vb.btnExam);
        QBExamKsActivity exam = next(chooser, QBExamKsActivity.class);
        waitFor(() -> exam.fragments != null);
        // Sorted by type: two single choices (keys D, A), then a true-or-false (key 错误).
        int[] choices = {3, 0, 0};
        for (int i = 0; i < 3; i++) {
            BaseExamFragment page = (BaseExamFragment) exam.fragments.get(i);
            click(option(page, choices[i]));
            // The lambda cannot capture the changing `i`, so the count is copied into an
            // effectively final local.
            int answered = i + 1;
            waitFor(() -> exam.countAnswered() == answered);
        }
        // An exam shows no right or wrong before it is handed in.
        assertEquals(View.GONE, ((BaseExamFragment) exam.fragments.get(2)).examBinding.analysisLayout.getVisibility());
        click(exam.vb.btnSubmit);
        confirmDialog();
        QBAssessActivity result = waitForNext(exam, QBAssessActivity.class);
        waitFor(() -> "2".contentEquals(result.vb.tvScore.getText()));
        assertEquals("总分：3分", result.vb.tvTotalScore.getText().toString());

        // The wrong one is in the wrong-answer book, under the daily sets.
        Intent intent = new Intent(result, QBErrorBookActivity.class).putExtra("PARAM_ID2", CATEGORY);
        QBErrorBookActivity book = Robolectric.buildActivity(QBErrorBookActivity.class, intent).setup().get();
        book.vb.viewPager.setCurrentItem(3);
        app.exam.SubjectListFragment daily = (app.exam.SubjectListFragment) ((TitledFragmentPagerAdapter) book.vb.viewPager.getAdapter()).getItem(3);
        waitFor(() -> daily.subjects != null && daily.subjects.size() == 1);
        assertEquals("会计概述（1题）", daily.subjects.get(0).getName());
    }

    @Test
    public void answerCardJumpsToTheChosenQuestion() {
        logIn();
        QBExamChooseModeActivity chooser = chooser(DAILY_PAPER, 0);
        click(chooser.vb.btnExam);
        QBExamKsActivity exam = next(chooser, QBExamKsActivity.class);
        waitFor(() -> exam.fragments != null);
        click(option((BaseExamFragment) exam.fragments.get(0), 3));
        waitFor(() -> exam.countAnswered() == 1);
        click(exam.vb.btnCard);
        QBCardActivity card = next(exam, QBCardActivity.class);
        // Before hand-in the card counts answered questions, not wrong ones: 1 done and 2 undone.
        assertEquals("已做(1)", card.vb.tvDoneOrWrong.getText().toString());
        assertEquals("未做(2)", card.vb.tvUndone.getText().toString());
        // Tapping cell 2 closes the card and moves the exam to index 2, shown as "3" because the
        // counter starts at 1.
        click(card.vb.rvCard.getChildAt(2));
        assertTrue(card.isFinishing());
        assertEquals(2, exam.vb.viewPager.getCurrentItem());
        assertEquals("3", exam.vb.tvCurrent.getText().toString());
    }

    @Test
    public void leavingMidExamOffersToContinue() {
        logIn();
        QBExamChooseModeActivity chooser = chooser(DAILY_PAPER, 0);
        click(chooser.vb.btnExam);
        QBExamKsActivity exam = next(chooser, QBExamKsActivity.class);
        waitFor(() -> exam.fragments != null);
        click(option((BaseExamFragment) exam.fragments.get(0), 3));
        waitFor(() -> exam.countAnswered() == 1);
        // Leaving with unanswered questions asks first; confirming finishes the exam screen.
        click(exam.vb.btnBack);
        assertEquals("您还有题目尚未做完，确定退出吗？", dialogMessage());
        confirmDialog();
        assertTrue(exam.isFinishing());

        // A new chooser for the same paper reports the saved attempt of 1 of 3. Resuming opens at
        // index 1, right after the answered question, with the answer kept.
        QBExamChooseModeActivity again = chooser(DAILY_PAPER, 0);
        waitFor(() -> again.lastLog != null);
        assertEquals("上次已答 1 / 3 题，可继续作答", again.vb.tvLastLog.getText().toString());
        click(again.vb.btnExam);
        QBExamKsActivity resumed = next(again, QBExamKsActivity.class);
        waitFor(() -> resumed.fragments != null);
        assertEquals(1, resumed.vb.viewPager.getCurrentItem());
        assertEquals(1, resumed.countAnswered());
    }

    @Test
    public void pricedPaperIsRefusedUntilBought() {
        logIn();
        // The controller is kept so that pause and resume can later make the chooser reload after
        // the purchase.
        ActivityController<QBExamChooseModeActivity> controller = chooserController(PRICED_PAPER, 0);
        QBExamChooseModeActivity chooser = controller.get();
        assertEquals(View.VISIBLE, chooser.vb.llBuy.getVisibility());
        assertEquals("¥29", chooser.vb.tvPrice.getText().toString());
        click(chooser.vb.btnPractice);
        assertEquals("请先购买该试卷", ShadowToast.getTextOfLatestToast());
        // While unpaid, practice only shows a toast and starts nothing.
        assertEquals(null, shadowOf(chooser).getNextStartedActivity());
        // The server refuses the paper too, whichever screen asks for it.
        Intent direct = new Intent(chooser, QBExamLxActivity.class).putExtra("PARAM_ID2", PRICED_PAPER);
        Robolectric.buildActivity(QBExamLxActivity.class, direct).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> "该试卷需购买后才能作答".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        click(chooser.vb.btnBuy);
        // Buying starts the order details screen with an `orderId`. Marking that order paid, then
        // pausing and resuming, makes the chooser hide the buy row.
        Intent order = waitForIntent(chooser);
        assertEquals("com.garrotec.lyjy.ui.order.OrderDetailsActivity", order.getComponent().getClassName());
        assertTrue(backend.markOrderPaid(order.getStringExtra("orderId")));
        controller.pause().resume();
        waitFor(() -> chooser.vb.llBuy.getVisibility() == View.GONE);
        click(chooser.vb.btnPractice);
        QBExamLxActivity practice = practice(chooser);
        // Once bought, practice loads all 3 questions.
        assertEquals(3, practice.totalCount);
    }

    static Intent waitForIntent(Activity from) {
        // Waits for a start that happens after asynchronous work, then consumes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The practice screen the chooser opened, past the 50 ms it waits before loading. */
    static QBExamLxActivity practice(Activity from) {
        QBExamLxActivity practice = next(from, QBExamLxActivity.class);
        // Idling 100 ms on the main looper lets the chooser's 50 ms delayed load run before the
        // fragments are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> practice.fragments != null);
        return practice;
    }

    /**
     * For screens started after a server reply, such as the result screen after handing in, where
     * the start is not immediate.
     */
    static <T extends Activity> T waitForNext(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }
}
