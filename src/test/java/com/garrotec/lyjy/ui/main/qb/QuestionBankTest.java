/*
 * Exercises the question bank tab of the main screen and each screen it opens, using
 * PracticeExamTest's helpers to log in, open a mode chooser and answer questions. Most tests log
 * in and may call practise() to store one right and one wrong answer in the first chapter section.
 * They then build a fresh main screen with tab(), so its statistics and lists are loaded after
 * those answers. Entries are opened through open(), and list rows are read through row(), which
 * keeps idling the main looper until the wanted position is laid out. Assertions compare shown
 * texts with the fixed data the logged-in account sees.
 */
package com.garrotec.lyjy.ui.main.qb;

import static com.garrotec.lyjy.ui.main.qb.PracticeExamTest.CHAPTER_PAPER;
import static com.garrotec.lyjy.ui.main.qb.PracticeExamTest.chooser;
import static com.garrotec.lyjy.ui.main.qb.PracticeExamTest.confirmDialog;
import static com.garrotec.lyjy.ui.main.qb.PracticeExamTest.logIn;
import static com.garrotec.lyjy.ui.main.qb.PracticeExamTest.next;
import static com.garrotec.lyjy.ui.main.qb.PracticeExamTest.option;
import static com.garrotec.lyjy.ui.main.qb.PracticeExamTest.practice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.exam.BaseExamFragment;
import app.exam.QbCategoryFragment;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import questionbank.QuestionBankFragment;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest extends AppTestCase {

    /** The question bank tab of the main screen, its statistics loaded. */
    private QbCategoryFragment tab() {
        // A new MainActivity is built on every call, so the tab fetches its statistics again and
        // reflects any practice done before the call.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 1 of the bottom bar is the question bank, and main.fragments index 1 must hold
        // the matching fragment or the cast below fails.
        main.vb.bottomNavigationBar.selectTab(1);
        QuestionBankFragment bank = (QuestionBankFragment) main.fragments.get(1);
        // The total text reads "0" until loading finishes, so this wait only ends for an account
        // whose bank has questions; a bank with none would keep the wait running.
        waitFor(() -> bank.categoryFragment != null && bank.categoryFragment.binding != null
                && !"0".contentEquals(bank.categoryFragment.binding.totalCountText.getText()));
        return bank.categoryFragment;
    }

    /** Opens a tab entry and starts the screen it asks for. */
    private <T extends Activity> T open(QbCategoryFragment tab, View entry, Class<T> type) {
        click(entry);
        // The tab's own activity is passed because the entry click starts the next screen from it.
        return next(tab.getActivity(), type);
    }

    /** Practises the first chapter section: the single choice right, the multiple choice wrong (A only). */
    private QBExamLxActivity practise() {
        // Practice mode is used here, so the answers are stored and later feed the tab statistics,
        // the wrong answer book and the records.
        QBExamChooseModeActivity chooser = chooser(CHAPTER_PAPER, 1);
        click(chooser.vb.btnPractice);
        QBExamLxActivity practice = practice(chooser);
        BaseExamFragment single = (BaseExamFragment) practice.fragments.get(0);
        // Option 0 of the single-choice question is the right answer; the wait makes sure it is
        // counted before Next moves to the next question.
        click(option(single, 0));
        waitFor(() -> practice.countAnswered() == 1);
        click(practice.vb.btnNext);
        BaseExamFragment multi = (BaseExamFragment) practice.fragments.get(1);
        click(option(multi, 0));
        // The multiple-choice answer only counts after the click on child 2 of questionView, which
        // the wait on countAnswered reaching 2 confirms.
        click(multi.examBinding.questionView.getChildAt(2));
        waitFor(() -> practice.countAnswered() == 2);
        return practice;
    }

    /** The row at position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // Each poll idles the looper for 20 ms so adapter updates and layout passes can run;
        // findViewByPosition stays null until the row is laid out, and the layout manager may not
        // be set at first.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null;
        });
        // A position that never gets laid out, for example one far off screen, keeps the wait
        // above running and never reaches this line.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String name(View row) {
        // Works only for rows whose layout has a TextView with id tvName; other rows fail with a
        // cast or null error.
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void tabShowsStatisticsComputedFromAnswers() {
        logIn();
        practise();
        QbCategoryFragment tab = tab();
        // After practise(), 2 of the bank's 12 questions are answered, and 1 right out of 2 gives
        // the 50% rate.
        assertEquals("12", tab.binding.totalCountText.getText().toString());
        assertEquals("2", tab.binding.answeredCountText.getText().toString());
        assertEquals("50%", tab.binding.correctRateText.getText().toString());
        assertEquals("已做  1 / 3", tab.binding.chapterProgressText.getText().toString());
        // Chapter practice leaves the daily sets untouched, so daily progress stays at 0 of 2.
        assertEquals("已做  0 / 2", tab.binding.dayProgressText.getText().toString());
    }

    @Test
    public void chaptersAndKeyPointsOpenTheModeChooser() {
        logIn();
        QbCategoryFragment tab = tab();
        QBChapterActivity chapters = open(tab, tab.binding.chapterEntry, QBChapterActivity.class);
        // The chapter screen nests lists: row 0 is the bank, its inner recyclerView lists
        // chapters, and each chapter row holds its own list of sections.
        View bank = row(chapters.vb.rvChapter, 0);
        assertEquals("初级会计章节题库(初级会计)", name(bank));
        RecyclerView chapterList = bank.findViewById(R.id.recyclerView);
        assertEquals("第一章 会计概述", name(row(chapterList, 0)));
        assertEquals("第二章 资产", name(row(chapterList, 1)));
        click(row(chapterList, 0).findViewById(R.id.layoutHeader));
        // A chapter's sections stay hidden until its header is clicked, so the section list is
        // read only once layoutChildren is visible.
        waitFor(() -> row(chapterList, 0).findViewById(R.id.layoutChildren).getVisibility() == View.VISIBLE);
        View node = row(row(chapterList, 0).findViewById(R.id.recyclerView), 1);
        assertEquals("第二节 会计基本假设", name(node));
        click(node.findViewById(R.id.layoutItem));
        // Only the intent is checked here; the chooser screen is not built.
        android.content.Intent intent = shadowOf(chapters).getNextStartedActivity();
        assertEquals(QBExamChooseModeActivity.class.getName(), intent.getComponent().getClassName());
        // The section's id travels as PARAM_ID2, and PARAM_TYPE must be 1; the default of 0 shows
        // when the extra is missing.
        assertEquals("7b3e1f20-2c4d-4e6f-a003-000000000002", intent.getStringExtra("PARAM_ID2"));
        assertEquals(1, intent.getIntExtra("PARAM_TYPE", 0));

        // The key-points entry opens the same activity type, but its lists hold key points instead
        // of chapters.
        QBChapterActivity keyPoints = open(tab, tab.binding.chapterExerciseEntry, QBChapterActivity.class);
        RecyclerView pointList = row(keyPoints.vb.rvChapter, 0).findViewById(R.id.recyclerView);
        assertEquals("考点一 会计要素", name(row(pointList, 0)));
    }

    @Test
    public void papersOfEachKindListAndOpenTheModeChooser() {
        logIn();
        QbCategoryFragment tab = tab();
        // Mock papers, past papers and final papers all use QBMockActivity; the entry that is
        // clicked decides which papers it lists.
        QBMockActivity mock = open(tab, tab.binding.mockEntry, QBMockActivity.class);
        assertEquals("初级会计实务模拟试题（一）", name(row(mock.vb.recyclerView, 0)));
        assertEquals("初级会计实务模拟试题（二）", name(row(mock.vb.recyclerView, 1)));
        click(row(mock.vb.recyclerView, 1).findViewById(R.id.layoutItem));
        QBExamChooseModeActivity chooser = next(mock, QBExamChooseModeActivity.class);
        // Clicking the second paper passes that paper's id on to the chooser as examId.
        assertEquals("7b3e1f20-2c4d-4e6f-a003-000000000006", chooser.examId);

        QBMockActivity past = open(tab, tab.binding.simulationEntry, QBMockActivity.class);
        assertEquals("2023年初级会计实务真题", name(row(past.vb.recyclerView, 0)));
        QBMockActivity secret = open(tab, tab.binding.realExamEntry, QBMockActivity.class);
        assertEquals("初级会计实务考前密押卷", name(row(secret.vb.recyclerView, 0)));
        // The final-paper list holds exactly one paper.
        assertEquals(1, secret.questionList.size());
    }

    @Test
    public void dailyPracticeListsEachDaysSet() {
        logIn();
        QbCategoryFragment tab = tab();
        QBDayLxActivity daily = open(tab, tab.binding.dayExerciseEntry, QBDayLxActivity.class);
        // Before any date is picked, the practice list shows the set for chapter one.
        assertEquals("今日练习(会计概述)", name(row(daily.vb.rvPractice, 0)));
        click(row(daily.vb.rvDate, 5));
        assertEquals("今日练习(资产)", name(row(daily.vb.rvPractice, 0)));
        // The date at position 4 has no set, so the list is replaced by emptyView.
        click(row(daily.vb.rvDate, 4));
        assertEquals(View.VISIBLE, daily.vb.emptyView.getVisibility());
        click(row(daily.vb.rvDate, 6));
        // The set shown for date 6 is opened, and its id must reach the chooser.
        click(row(daily.vb.rvPractice, 0));
        QBExamChooseModeActivity chooser = next(daily, QBExamChooseModeActivity.class);
        assertEquals("7b3e1f20-2c4d-4e6f-a003-000000000009", chooser.examId);
    }

    /** The page at index of a tabbed book screen, shown and loaded. */
    private static <T extends Fragment> T page(androidx.viewpager.widget.ViewPager pager, int index) {
        // The wait below only ends if getItem returns the fragment the pager actually shows, since
        // a newly created one would never get a view.
        pager.setCurrentItem(index);
        // The caller's T must match the page's real type, or the assignment at the call site
        // throws ClassCastException.
        @SuppressWarnings("unchecked")
        T fragment = (T) ((app.adapter.pager.TitledFragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> fragment.getView() != null);
        return fragment;
    }

    @Test
    public void favouritesListWhatPracticeStoredAndClearEmptiesThem() {
        logIn();
        QBExamLxActivity practice = practise();
        // The button is pressed three times (collect, uncollect, collect), and each toast is
        // awaited so the clicks do not overlap; the final state is collected.
        click(practice.vb.btnCollect);
        waitFor(() -> "已收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        click(practice.vb.btnCollect);
        waitFor(() -> "已取消收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        click(practice.vb.btnCollect);
        // practise() ends on the multiple-choice question, so that question is the one collected;
        // the wait ensures it is stored before the tab reloads.
        waitFor(() -> practice.currentExam.isIsAddFavorites());
        QbCategoryFragment tab = tab();
        QBCollectActivity collect = open(tab, tab.binding.collectEntry, QBCollectActivity.class);
        app.exam.CollectListFragment chapters = page(collect.vb.viewPager, 0);
        View chapter = row(chapters.binding.recyclerView, 0);
        assertEquals("第一章 会计概述", name(chapter));
        click(chapter.findViewById(R.id.layoutHeader));
        View node = row(row(chapters.binding.recyclerView, 0).findViewById(R.id.recyclerView), 0);
        // The "（1题）" suffix counts the questions collected in the section, here just the
        // multiple-choice one.
        assertEquals("第一节 会计概念与目标（1题）", name(node));
        click(node.findViewById(R.id.layoutItem));
        QBExamLxActivity favourites = practice(collect);
        // The practice opened from favourites holds only the collected question, and its type
        // label reads 多选题 (multiple choice).
        assertEquals(1, favourites.totalCount);
        assertEquals("多选题", favourites.vb.tvType.getText().toString());
        // Back on the chapters page, the count shows how many it lists.
        page(collect.vb.viewPager, 1);
        page(collect.vb.viewPager, 0);
        assertEquals("1", collect.vb.tvCount.getText().toString());

        // The first commit hides the clear icon; its click works whenever the icon is shown.
        View clear = collect.vb.titleBar.getIv_right();
        clear.setVisibility(View.VISIBLE);
        click(clear);
        // The dialog asks whether to clear every question of this type; confirmDialog accepts it.
        assertEquals("是否一键清除该类型下的所有试题？", PracticeExamTest.dialogMessage());
        confirmDialog();
        // Once the list is cleared, statusView appears and the fragment's collectList is empty.
        waitFor(() -> chapters.binding.statusView.getVisibility() == View.VISIBLE);
        assertEquals(0, chapters.collectList.size());
    }

    @Test
    public void wrongAnswerBookPractisesTheWrongQuestions() {
        logIn();
        // Of the two answers from practise(), only the multiple-choice one is wrong, so the wrong
        // answer book lists one question under the first section.
        practise();
        QbCategoryFragment tab = tab();
        QBErrorBookActivity book = open(tab, tab.binding.errorBookEntry, QBErrorBookActivity.class);
        app.exam.CollectListFragment chapters = page(book.vb.viewPager, 0);
        click(row(chapters.binding.recyclerView, 0).findViewById(R.id.layoutHeader));
        View node = row(row(chapters.binding.recyclerView, 0).findViewById(R.id.recyclerView), 0);
        assertEquals("第一节 会计概念与目标（1题）", name(node));
        click(node.findViewById(R.id.layoutItem));
        QBExamLxActivity wrong = practice(book);
        assertEquals(1, wrong.totalCount);
        assertEquals("多选题", wrong.vb.tvType.getText().toString());
        // Page 1 of the book lists papers, and no paper was practised, so its statusView shows.
        app.exam.SubjectListFragment mock = page(book.vb.viewPager, 1);
        waitFor(() -> mock.binding.statusView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void recordsListPastPractice() {
        logIn();
        practise();
        QbCategoryFragment tab = tab();
        QBRecordActivity records = open(tab, tab.binding.recordEntry, QBRecordActivity.class);
        View record = row(records.vb.recyclerView, 0);
        assertEquals("第一节 会计概念与目标", name(record));
        // tvInfo only has to start with the chapter-practice label and two spaces; the rest of the
        // text is not checked.
        assertTrue(((TextView) record.findViewById(R.id.tvInfo)).getText().toString().startsWith("章节练习  "));
        // Two of three questions were answered and one of those two was right, which gives 50%.
        assertEquals("已做 2 / 3    正确率 50%", ((TextView) record.findViewById(R.id.tvProgress)).getText().toString());
    }

    @Test
    public void settingTheTextSizeResizesTheQuestions() {
        logIn();
        QBExamChooseModeActivity chooser = chooser(CHAPTER_PAPER, 1);
        click(chooser.vb.btnPractice);
        QBExamLxActivity practice = practice(chooser);
        click(practice.vb.btnSetting);
        QBSettingActivity setting = next(practice, QBSettingActivity.class);
        click(setting.vb.btnTextSize);
        android.widget.ListView sizes = setting.sizeDialog.getListView();
        // Picking list item 2 must store 18 under QB_TEXT_SIZE; 14 is the fallback when nothing is
        // stored.
        sizes.performItemClick(sizes.getChildAt(2), 2, 2);
        // Idling lets the new size reach the practice screen that is still open before its
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, app.util.SpUtils.getInt("QB_TEXT_SIZE", 14));
        float density = setting.getResources().getDisplayMetrics().scaledDensity;
        // getTextSize returns pixels, which is sp times scaledDensity, so at a density of 2.0 the
        // value is 36.0; the 0.01 margin allows for float rounding.
        assertEquals(18 * density, ((BaseExamFragment) practice.fragments.get(0)).examBinding.analysisText.getTextSize(), 0.01);
    }

    @Test
    public void loggedOutOrWithoutDataTheScreensSaySo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.vb.bottomNavigationBar.selectTab(1);
        QuestionBankFragment bank = (QuestionBankFragment) main.fragments.get(1);
        // Logged out, the bank fragment is read directly, because tab() would wait for statistics
        // that never load.
        waitFor(() -> bank.binding != null);
        assertEquals(View.VISIBLE, bank.binding.emptyView.getVisibility());
        assertEquals("登录后开始做题", ((TextView) bank.binding.emptyView.getChildAt(1)).getText().toString());
        // The empty view's retry button sends a logged-out user to LoginActivity.
        click(bank.binding.emptyView.getRetry());
        assertEquals(com.garrotec.lyjy.ui.login.LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn();
        QbCategoryFragment tab = tab();
        // This account has answered nothing, but tab() still returns because the bank's total is
        // not zero.
        assertEquals("0", tab.binding.answeredCountText.getText().toString());
        QBCollectActivity collect = open(tab, tab.binding.collectEntry, QBCollectActivity.class);
        app.exam.CollectListFragment favourites = page(collect.vb.viewPager, 0);
        // The favourites page's status view says 暂无数据 (no data) when nothing is collected.
        waitFor(() -> "暂无数据".contentEquals(((TextView) favourites.binding.statusView.getChildAt(1)).getText()));
        QBRecordActivity records = open(tab, tab.binding.recordEntry, QBRecordActivity.class);
        waitFor(() -> records.vb.mNoDataView.getVisibility() == View.VISIBLE);
    }
}
