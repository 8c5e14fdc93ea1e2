/*
 * Exercises the home tab of the main screen: subject blocks and the banner, the subject picker,
 * course and live lists, the course centre's child pages, live booking, and the news API. Most
 * helpers find things by what the screen shows: texts() collects the text of visible TextViews
 * under a view, row() returns the list child that shows a given text, and open() builds the
 * activity the app last started. openHome() stores the MainActivity it builds in main so tests can
 * use the bottom bar and pager afterwards. The subject shown is taken from the SP_SUBJECT_ID and
 * SP_SUBJECT_NAME preferences, which some tests set before building the screen.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.NewsApi;
import app.curriculum.CurriculumFragment;
import app.event.EventType;
import app.ui.curriculum.ExamCourseFragment;
import app.ui.curriculum.HotPackageFragment;
import app.ui.curriculum.LiveCenterFragment;
import app.ui.curriculum.PracticeCourseFragment;
import app.util.SpUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.combo.ComboDetailActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestCase {
    /**
     * The subject id the news test puts in SP_SUBJECT_ID so the notice list is filtered to that
     * subject.
     */
    private static final String ACCOUNTING = "9a7e0c31-5d2b-4c8a-b100-000000000100";

    /**
     * Set by openHome() and by the empty-subject test; tests read it for the bottom bar and the
     * main pager.
     */
    private MainActivity main;


    private HomeFragment openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        // The home tab counts as loaded once categories have arrived and the course list has laid
        // out at least one row.
        waitFor(() -> !home.categories.isEmpty() && home.binding.courseRecyclerView.getChildCount() > 0);
        return home;
    }

    private void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText("13800000001");
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        // Only isFinishing is awaited, so this suits an account that logs in without choosing an
        // institution.
        waitFor(login::isFinishing);
    }

    /** Every text shown under the view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // GONE and INVISIBLE subtrees are skipped, so hidden texts never match; empty TextViews
        // are skipped too.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Texts are collected depth-first in child order, so assertions that compare whole
            // lists depend on the layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched; when nothing matches, the error lists every text in
        // the list to aid debugging.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    private static Intent started() {
        // Each call removes one intent from the application's queue and returns null once the
        // queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the recorded intent, so it gets the extras the app passed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Fragment> T page(HomeFragment home, Class<T> type) {
        // The home fragment's first child is the course centre, and the wanted page is looked for
        // among that centre's child fragments; only pages the pager has already created can be
        // found.
        Fragment centre = home.getChildFragmentManager().getFragments().get(0);
        for (Fragment f : centre.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static int bannerCount(HomeFragment home) {
        // The banner's first child is the ViewPager, and its adapter count is the number of banner
        // pages the test expects.
        return ((ViewPager) home.binding.banner.getChildAt(0)).getAdapter().getCount();
    }

    private static void openCourse(RecyclerView list, String name, Class<? extends Activity> screen) {
        click(row(list, name));
        Activity details = open(screen);
        // The details screen counts as loaded once the course name appears anywhere in its window.
        waitFor(() -> texts(details.getWindow().getDecorView()).contains(name));
    }

    @Test
    public void homeShowsTheSubjectsBlocksAndChangesWithThePickedSubject() {
        HomeFragment home = openHome();
        List<String> shown = texts(home.binding.contentLayout);
        assertTrue(shown.toString(), shown.containsAll(List.of("报名季：全部套餐限时优惠", "1.1 会计要素与会计等式",
                "1.2 等值计算", "初级会计实务精讲班", "施工实操：工程量计算")));
        // The default subject has 4 banner pages.
        assertEquals(4, bannerCount(home));

        click(home.binding.categoryText);
        // The tag container shows two subjects; child 1 of the first group is the second one, 建造师
        // (constructor).
        assertEquals(List.of("会计", "建造师"), texts(home.binding.categoryTags));
        click(((ViewGroup) home.binding.categoryTags.getChildAt(0)).getChildAt(1));
        waitFor(() -> !texts(home.binding.courseRecyclerView).contains("初级会计实务精讲班"));
        assertEquals("建造师", home.binding.categoryText.getText().toString());
        // Picking a subject hides the tags, swaps the course and live lists for that subject's,
        // and leaves 2 banner pages.
        assertEquals(View.GONE, home.binding.categoryTags.getVisibility());
        assertTrue(texts(home.binding.courseRecyclerView).contains("建设工程经济精讲班"));
        List<String> lives = texts(home.binding.liveRecyclerView);
        assertTrue(lives.toString(), lives.contains("1.2 等值计算") && !lives.contains("1.1 会计要素与会计等式"));
        assertEquals(2, bannerCount(home));
    }

    @Test
    public void homeCoursesOpenTheirDetailScreens() {
        HomeFragment home = openHome();
        openCourse(home.binding.courseRecyclerView, "施工实操：工程量计算", VideoDetailsActivity.class);
        // A live course listed among the courses opens LiveDetailsActivity rather than the video
        // details screen.
        openCourse(home.binding.courseRecyclerView, "初级会计直播冲刺班", LiveDetailsActivity.class);

        click(row(home.binding.liveRecyclerView, "1.1 会计要素与会计等式"));
        Intent live = started();
        assertEquals(LiveDetailsActivity.class.getName(), live.getComponent().getClassName());
        // A lesson in the live list starts LiveDetailsActivity with type "1" and the lesson's
        // liveId; only the intent is checked.
        assertEquals("1", live.getStringExtra("type"));
        assertEquals("7b2d4c10-8e1f-4a6b-9c00-000000002111", live.getStringExtra("liveId"));
    }

    @Test
    public void bookingALiveAsksForLoginThenShowsItBooked() {
        HomeFragment home = openHome();
        String lesson = "1.2 会计科目与借贷记账法";
        click(row(home.binding.liveRecyclerView, lesson).findViewById(R.id.makeButton));
        // Booking while logged out starts LoginActivity instead of booking.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        logIn();
        // settle() lets the home tab refresh after the login, so the button shows 预约 (book) for
        // this user.
        settle();
        TextView button = row(home.binding.liveRecyclerView, lesson).findViewById(R.id.makeButton);
        assertEquals("预约", button.getText().toString());
        click(button);
        waitFor(() -> "已预约".equals(((TextView) row(home.binding.liveRecyclerView, lesson)
                .findViewById(R.id.makeButton)).getText().toString()));
        // The button text changes to 已预约 (booked) once the booking is saved, and a 预约成功 (booked
        // successfully) toast follows.
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreLinksAndCourseEventsBringUpTheirCourseCentreTab() {
        HomeFragment home = openHome();
        CurriculumFragment centre = (CurriculumFragment) home.getChildFragmentManager().getFragments().get(0);
        click(home.binding.courseMoreText);
        // The idle lets the page switch run before the pager's current item is read; the course
        // link opens page 1 and the live link page 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, centre.binding.viewPager.getCurrentItem());
        click(home.binding.liveMoreText);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, centre.binding.viewPager.getCurrentItem());

        // other screens post these while the main screen shows another tab
        main.vb.bottomNavigationBar.selectTab(3);
        App.postWrappedEvent(EventType.MAIN_SELECT_PRACTICE);
        shadowOf(Looper.getMainLooper()).idle();
        // MAIN_SELECT_PRACTICE brings the main pager back to the home tab and opens the course
        // centre's page 2; MAIN_SELECT_XTB then opens page 0.
        assertEquals(0, main.vb.viewPager.getCurrentItem());
        assertEquals(2, centre.binding.viewPager.getCurrentItem());
        App.postWrappedEvent(EventType.MAIN_SELECT_XTB);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, centre.binding.viewPager.getCurrentItem());
    }

    @Test
    public void courseCentreListsPackagesAndTheCoursesOfThePickedCategory() {
        HomeFragment home = openHome();
        HotPackageFragment packages = page(home, HotPackageFragment.class);
        // The packages page lists exactly two packages for the default subject.
        waitFor(() -> packages.binding.recyclerView.getChildCount() == 2);
        click(row(packages.binding.recyclerView, "初级会计全科通关班"));
        ComboDetailActivity combo = open(ComboDetailActivity.class);
        // The package screen counts as loaded once its validity text shows the expected end date.
        waitFor(() -> combo.vb.validityText.getText().toString().contains("2025-12-31"));

        ExamCourseFragment exams = page(home, ExamCourseFragment.class);
        waitFor(() -> texts(exams.binding.recyclerView).contains("初级会计实务精讲班"));
        click(row(exams.binding.tabRecyclerView, "中级会计"));
        // After the category is picked, the list holds a single course, so its texts form exactly
        // this list of name, teacher line and price.
        waitFor(() -> texts(exams.binding.recyclerView).equals(List.of("中级会计实务精讲班", "老师：王老师", "￥399.0")));
        openCourse(exams.binding.recyclerView, "中级会计实务精讲班", VideoDetailsActivity.class);

        PracticeCourseFragment practice = page(home, PracticeCourseFragment.class);
        assertTrue(texts(practice.binding.recyclerView).contains("会计实操：填制记账凭证"));
        click(row(practice.binding.tabRecyclerView, "工程实操"));
        // Picking another practice category replaces the list with that category's courses.
        waitFor(() -> texts(practice.binding.recyclerView).contains("施工实操：工程量计算"));
        openCourse(practice.binding.recyclerView, "施工实操：工程量计算", VideoDetailsActivity.class);
    }

    @Test
    public void liveCentreBooksUpcomingLessonsAndFiltersReplays() {
        logIn();
        HomeFragment home = openHome();
        click(home.binding.liveMoreText);
        LiveCenterFragment lives = page(home, LiveCenterFragment.class);
        String lesson = "1.2 会计科目与借贷记账法";
        waitFor(() -> texts(lives.binding.recyclerView).contains(lesson));
        View day = row(lives.binding.recyclerView, lesson);
        // Lessons sit in a nested list inside each day row; the lesson's statusButton books it.
        click(row(day.findViewById(R.id.recyclerView), lesson).findViewById(R.id.statusButton));
        waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reloaded day row keeps a single divider between its lessons.
        waitFor(() -> texts(row(row(lives.binding.recyclerView, lesson).findViewById(R.id.recyclerView), lesson)).contains("已预约"));
        assertEquals(1, ((RecyclerView) row(lives.binding.recyclerView, lesson).findViewById(R.id.recyclerView)).getItemDecorationCount());

        click(lives.binding.replayTab);
        // The idle lets the tab switch create the replay fragment before replayFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        app.ui.curriculum.CurriculumFragment replays = lives.replayFragment;
        waitFor(() -> texts(replays.binding.recyclerView).contains("1.1 利息的计算（试听）"));
        assertTrue(texts(replays.binding.recyclerView).contains("2.1 货币资金"));
        click(replays.binding.teacherTab);
        waitFor(() -> replays.teachers.size() > 1);
        // Child 2 of the first tag group picks one teacher; the filter drops replays by other
        // teachers, such as 2.1 货币资金, and sets teacherName.
        click(((ViewGroup) replays.teacherFilter.getTagView().getChildAt(0)).getChildAt(2));
        waitFor(() -> !texts(replays.binding.recyclerView).contains("2.1 货币资金"));
        assertEquals("李老师", replays.teacherName);
        click(row(replays.binding.recyclerView, "1.1 利息的计算（试听）").findViewById(R.id.enterButton));
        // Entering a replay opens LiveDetailsActivity with the live course's resource id.
        assertEquals("7b2d4c10-8e1f-4a6b-9c00-000000003001", open(LiveDetailsActivity.class).getIntent().getStringExtra("AdminBaseResourceId"));
    }

    @Test
    public void subjectWithoutCoursesShowsEmptyBlocks() {
        // The subject preferences are set before MainActivity is built, so home loads this
        // subject, which has no courses or lives.
        SpUtils.putString("SP_SUBJECT_ID", "9a7e0c31-5d2b-4c8a-b100-000000000202");
        SpUtils.putString("SP_SUBJECT_NAME", "二级建造师");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        waitFor(() -> home.binding.courseEmptyText.getVisibility() == View.VISIBLE
                && home.binding.liveEmptyText.getVisibility() == View.VISIBLE);
        assertEquals(0, home.binding.courseRecyclerView.getChildCount());
        // Even this subject shows one banner page, and the packages page lists nothing once
        // settled.
        assertEquals(1, bannerCount(home));
        assertEquals("二级建造师", home.binding.categoryText.getText().toString());
        HotPackageFragment packages = page(home, HotPackageFragment.class);
        settle();
        assertEquals(0, packages.binding.recyclerView.getChildCount());
    }

    @Test
    public void newsCallsReachTheServer() {
        HomeFragment home = openHome();
        // The accounting subject is set just before the calls, so the news list is filtered for
        // that subject.
        SpUtils.putString("SP_SUBJECT_ID", ACCOUNTING);
        List<Object> answers = new ArrayList<>();
        // Each call adds its result once the response arrives; results may arrive in any order, so
        // the checks below do not depend on order.
        NewsApi.getInstance().getNewsCategories().subscribe(r -> answers.add(r.result.size()));
        NewsApi.getInstance().getNewsList(home, 2, 1, 10).subscribe(r -> answers.add(r.result.getTotalCount()));
        NewsApi.getInstance().getNewsDetail(home, "n3").subscribe(r -> answers.add(new Gson().toJson(r.result)));
        waitFor(() -> answers.size() == 3);
        // two columns; of the notices only the accounting one; the detail with its content
        assertTrue(answers.toString(), answers.containsAll(List.of(2, 1)));
        // The detail's result is turned into JSON, so its content text can be searched as a
        // string.
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.toString().contains("考试时间：9月上旬")));
    }
}
