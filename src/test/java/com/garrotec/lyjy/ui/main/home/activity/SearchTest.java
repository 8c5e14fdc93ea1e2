/*
 * Robolectric tests for the search screen. Each test launches it with a keyword extra, waits for
 * the five result tabs to fill, and reads each tab by flattening the visible text of its
 * RecyclerView. search builds the intent and open runs the activity through setup. tab reaches a
 * page's binding by its position in the fragment manager, and results flattens that page's list.
 * openResult taps a row, checks which screen the tap started and builds that screen from the same
 * intent. The tests cover launching from the home field, searching again from the screen's own
 * bar, empty and unmatched keywords, and each result type opening its detail screen.
 */
package com.garrotec.lyjy.ui.main.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.annotation.BaseFragment;
import app.databinding.FragmentSearchResultBinding;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;

import java.util.ArrayList;
import java.util.List;

import home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestCase {

    /**
     * setup() drives the activity through create, start and resume, so its search is already under
     * way when the caller starts waiting for results.
     */
    private static SearchActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * The keyword travels as the "Keyword" extra, which is the same extra the home screen's search
     * button puts on its intent in the first test.
     */
    private static SearchActivity search(String keyword) {
        return open(new Intent().putExtra("Keyword", keyword));
    }

    /** The result tabs in their order: 录播, 直播, 题库, 实操, 系统班. */
    @SuppressWarnings("unchecked")
    private static FragmentSearchResultBinding tab(SearchActivity search, int index) {
        // Indexing getFragments assumes the manager holds only the result pages, in tab order; any
        // other fragment added to it would shift every index.
        Fragment page = search.getSupportFragmentManager().getFragments().get(index);
        // Generics are erased, so this cast cannot check the binding type; a page of another type
        // would only fail once a binding field is read.
        return ((BaseFragment<FragmentSearchResultBinding>) page).binding;
    }

    /**
     * This walks the tree depth-first and collects texts in layout order, which matters because
     * the tests compare whole ordered lists.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view drops its whole subtree, so rows or labels that are GONE or INVISIBLE
        // never reach an assertion.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty TextViews are skipped, so blank labels add no "" entries to the lists being
        // compared.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Only rows the RecyclerView has attached as children are read, so the list reflects laid-out
     * rows, not the adapter's full data.
     */
    private static List<String> results(SearchActivity search, int index) {
        return texts(tab(search, index).recyclerView);
    }

    /** Taps the result and opens the screen it starts. */
    private static <T extends Activity> T openResult(SearchActivity search, int index, String name, Class<T> screen) {
        RecyclerView list = tab(search, index).recyclerView;
        // Every row whose texts include the name is clicked; the tests choose names that appear in
        // one row only, so one screen starts.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) click(list.getChildAt(i));
        }
        // a question bank opens once the server has told where it is in the bank
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        // The wait above only peeks, but this call consumes the intent, so the next openResult
        // sees the next started screen.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The target is built from the exact intent the app sent, so its extras are what that
        // screen really receives.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * This waits instead of asserting because detail screens fill their views after loading, and
     * it matches the whole text of any visible TextView.
     */
    private static void shows(Activity details, String name) {
        waitFor(() -> texts(details.getWindow().getDecorView()).contains(name));
    }

    @Test
    public void searchFromHomeFindsTheMatchingCoursesInTheirTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        // The input is padded with spaces, and the expected extra is "会计", so the keyword is
        // trimmed before it is sent.
        home.binding.searchInput.setText(" 会计 ");
        click(home.binding.searchButton);
        // No wait is needed here: the tap has already started the search screen by the time it
        // returns.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("会计", intent.getStringExtra("Keyword"));
        // a hardware Enter opens it once
        home.binding.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        home.binding.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("会计", shadowOf(main).getNextStartedActivity().getStringExtra("Keyword"));
        // Null here proves that the key-up of the same Enter did not start a second search screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The search screen is built from the intent captured from the home screen, so it gets
        // exactly the extras home sent.
        SearchActivity search = open(intent);
        // Only the first tab is awaited, and the other four are asserted at once, so all five tabs
        // are expected to fill together.
        waitFor(() -> !results(search, 0).isEmpty());
        assertEquals("搜索：会计", search.vb.titleText.getText().toString());
        assertEquals(List.of("初级会计实务精讲班", "中级会计实务精讲班"), results(search, 0));
        assertEquals(List.of("初级会计直播冲刺班", "初级会计实务 直播精讲班"), results(search, 1));
        assertEquals(List.of("初级会计章节题库"), results(search, 2));
        assertEquals(List.of("会计实操：填制记账凭证"), results(search, 3));
        assertEquals(List.of("初级会计系统班"), results(search, 4));

        // a new search from the screen's own search bar
        click(search.vb.searchButton);
        assertEquals(View.VISIBLE, search.vb.searchBar.getVisibility());
        search.vb.searchInput.setText("工程");
        // Only a key-down is sent, and the results still change, so the screen's own field
        // searches on the key-down.
        search.vb.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The wait compares the exact list because the old results stay shown until the new ones
        // arrive, and a plain non-empty check would pass on stale rows.
        waitFor(() -> results(search, 0).equals(List.of("建设工程经济精讲班")));
        assertEquals("搜索：工程", search.vb.titleText.getText().toString());
        assertEquals(List.of("一级建造师 工程经济 直播冲刺班"), results(search, 1));
        // No question bank matches "工程", so that tab shows its empty view while the first two tabs
        // have rows.
        assertEquals(View.VISIBLE, tab(search, 2).emptyView.getVisibility());
        // the keyboard's search action comes without a key event
        search.vb.searchInput.setText("会计");
        // Calling onEditorAction with IME_ACTION_SEARCH sends no KeyEvent, so this covers the path
        // that does not go through dispatchKeyEvent.
        search.vb.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The title is asserted before any wait, so it changes as soon as the search starts, ahead
        // of the results.
        assertEquals("搜索：会计", search.vb.titleText.getText().toString());
        waitFor(() -> results(search, 0).equals(List.of("初级会计实务精讲班", "中级会计实务精讲班")));
    }

    @Test
    public void emptyAndUnmatchedSearchesShowTheEmptyState() {
        // Both the empty keyword and a keyword that matches nothing must end with every tab empty.
        for (String keyword : new String[]{"", "无此课程"}) {
            SearchActivity search = search(keyword);
            // The wait covers only tab 0; the loop then requires the other four tabs to be settled
            // at the same moment.
            waitFor(() -> tab(search, 0).emptyView.getVisibility() == View.VISIBLE);
            for (int i = 0; i < 5; i++) {
                assertEquals(View.VISIBLE, tab(search, i).emptyView.getVisibility());
                assertTrue(results(search, i).isEmpty());
            }
        }
    }

    @Test
    public void eachResultOpensItsDetailScreen() {
        SearchActivity search = search("初级会计");
        waitFor(() -> !results(search, 0).isEmpty());
        // Each openResult consumes one started intent, so several results can be opened one after
        // another from the same search screen.
        shows(openResult(search, 0, "初级会计实务精讲班", VideoDetailsActivity.class), "初级会计实务精讲班");
        shows(openResult(search, 1, "初级会计直播冲刺班", LiveDetailsActivity.class), "初级会计直播冲刺班");
        shows(openResult(search, 4, "初级会计系统班", SystemDetailsActivity.class), "初级会计系统班");
        QBChapterActivity bank = openResult(search, 2, "初级会计章节题库", QBChapterActivity.class);
        // The chapters screen is built from the intent and then waited on until its chapter list
        // loads.
        waitFor(() -> !bank.chapterList.isEmpty());
        // The practice course title contains "会计" but not "初级会计", so it needs its own search with
        // a keyword that matches it.
        SearchActivity practice = search("实操");
        waitFor(() -> !results(practice, 3).isEmpty());
        shows(openResult(practice, 3, "会计实操：填制记账凭证", VideoDetailsActivity.class), "会计实操：填制记账凭证");
    }
}
