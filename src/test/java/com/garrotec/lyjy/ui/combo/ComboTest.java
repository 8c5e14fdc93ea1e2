/*
 * Robolectric tests of the combo package detail screen, the system class screen and the purchase
 * flow they lead to, on a fixed 360x780 dp screen. Helpers log in through the real login screen,
 * open a detail screen and wait for its pager, and find or tap views by their shown text by
 * walking the view tree. Each test starts logged out against a fresh backend from AppTestCase, so
 * steps that need a login call logIn first. The expected texts and ids are those the backend
 * serves.
 */
package com.garrotec.lyjy.ui.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.ComboSkuDialog;
import app.dialog.FlagsDialog;
import app.util.SpUtils;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.common.activity.third.ThirdVideoPlayerActivity;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.order.PaymentActivity;

import combo.fragment.ComboCourseListFragment;
import combo.fragment.ComboSubjectPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ComboTest extends AppTestCase {
    /**
     * ALL_SUBJECTS opens with a sku dialog for picking subjects; ONE_SUBJECT has no sku dialog and
     * is bought whole.
     */
    static final String ALL_SUBJECTS = "3c9e8f10-6b7a-4d2e-a111-000000000501";
    static final String ONE_SUBJECT = "3c9e8f10-6b7a-4d2e-a111-000000000511";

    /**
     * Fills the login form, ticks the agreement and taps login, then waits for the login screen to
     * finish, which the tests take as being logged in.
     */
    public static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText("13800000001");
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        waitFor(login::isFinishing);
    }

    public static ComboDetailActivity open(String id) {
        Intent intent = new Intent().putExtra("PARAM_ID", id);
        ComboDetailActivity activity = Robolectric.buildActivity(ComboDetailActivity.class, intent).setup().get();
        // Waiting for the pager's adapter gives the detail request time to answer before a test
        // reads the screen.
        waitFor(() -> activity.vb.viewPager.getAdapter() != null);
        return activity;
    }

    /** The view showing this text, under root. */
    public static TextView find(View root, String text) {
        // Depth-first, children in order, returning the first view whose whole text matches
        // exactly; a partial text, or one split over two views, gives null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row that shows this text: the nearest view that takes clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        click(view);
    }

    /**
     * Finds the subject pager among the activity's fragments, checks that it has two pages, and
     * returns the first page's course list once that list has data.
     */
    static ComboCourseListFragment firstSubject(ComboDetailActivity activity) {
        ComboSubjectPagerFragment pager = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ComboSubjectPagerFragment) pager = (ComboSubjectPagerFragment) f;
        }
        assertNotNull(pager);
        assertEquals(2, pager.binding.viewPager.getAdapter().getCount());
        ComboCourseListFragment list = (ComboCourseListFragment) pager.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> !list.comboList.isEmpty());
        return list;
    }

    @Test
    public void packageShowsItsSubjectsCoursesByYearAndFlags() {
        ComboDetailActivity activity = open(ALL_SUBJECTS);
        assertEquals("初级会计全科通关班", activity.vb.titleText.getText().toString());
        // Three pages in the detail pager for this package, against two for ONE_SUBJECT.
        assertEquals(3, activity.vb.viewPager.getAdapter().getCount());
        assertEquals("高清视频  •  名师答疑  •  讲义下载", activity.vb.flagsText.getText().toString());
        click(activity.vb.flagsContainer);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FlagsDialog);
        ComboCourseListFragment list = firstSubject(activity);
        assertEquals(View.VISIBLE, activity.vb.freeVideoTag.getVisibility());
        assertNotNull(find(list.binding.recyclerView, "初级会计实务精讲（第三方）"));
        // Picking a year tab filters the list; the idle lets the list rebind before the two
        // searches that follow.
        tap(list.binding.tabRecyclerView, "2023");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(list.binding.recyclerView, "初级会计实务（2023版，第三方）"));
        assertNull(find(list.binding.recyclerView, "初级会计实务精讲（第三方）"));
        // Logged out, tapping a course starts LoginActivity rather than a player.
        tap(list.binding.recyclerView, "初级会计实务（2023版，第三方）");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Buy opens the sku dialog; picking a single subject shows its price alone, and confirming
        // while logged out again goes to login.
        click(activity.vb.buyButton);
        tap(activity.skuDialog.binding.skuView, "经济法基础    ￥600.0");
        assertEquals("￥ 600.0", activity.skuDialog.binding.priceText.getText().toString());
        click(activity.skuDialog.binding.confirmButton);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void courseWithAFreeLessonOpensItsPlayerOthersOfferThePackage() {
        logIn();
        ComboDetailActivity activity = open(ALL_SUBJECTS);
        ComboCourseListFragment list = firstSubject(activity);
        // This course has a free lesson, so the tap opens ThirdVideoPlayerActivity with the
        // backend's ids in its extras.
        tap(list.binding.recyclerView, "初级会计实务精讲（第三方）");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("9001", play.getStringExtra("AdminBaseResourceId"));
        assertEquals("5e1f0a22-7c3d-4b6e-9a10-000000000101", play.getStringExtra("G_ID"));
        // A course without a free lesson opens the package's sku dialog instead.
        tap(list.binding.recyclerView, "初级会计实务精讲班");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.skuDialog.isShowing());
    }

    @Test
    public void packageSoldWholeGoesStraightToTheOrderOnceLoggedIn() {
        ComboDetailActivity activity = open(ONE_SUBJECT);
        // Sold whole, so no sku dialog is ever created and buy goes straight on.
        assertNull(activity.skuDialog);
        assertEquals(2, activity.vb.viewPager.getAdapter().getCount());
        click(activity.vb.buyButton);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logging in makes the detail screen load again; a new title adapter marks that reload,
        // after which the teacher container holds one entry.
        Object before = activity.titleAdapter;
        logIn();
        waitFor(() -> activity.titleAdapter != before);
        assertEquals(1, activity.vb.teacherContainer.getChildCount());
        click(activity.vb.buyButton);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The order screen receives a resource id that differs from the package id that was
        // opened, as served by the backend.
        assertEquals("3c9e8f10-6b7a-4d2e-a111-000000000510", next.getStringExtra("resourceId"));
    }

    @Test
    public void hiddenPricesHideThePriceAndTheBuyButton() {
        // The organization setting reaches the app through login, which stores it as hidePrice;
        // the wait makes sure it is stored before the screen opens.
        backend.setOrganizationSetting("1001", "hidePrice", true);
        logIn();
        waitFor(() -> SpUtils.getBoolean("hidePrice"));
        ComboDetailActivity activity = open(ONE_SUBJECT);
        assertEquals(View.GONE, activity.vb.priceLayout.getVisibility());
        assertEquals(View.GONE, activity.vb.buyLayout.getVisibility());
        // The price text is left empty as well as hidden.
        assertEquals("", activity.vb.priceText.getText().toString());
    }

    @Test
    public void twoSubjectsCostTheirSumLessTheDiscountOnTheOrderScreen() {
        logIn();
        ComboDetailActivity activity = open(ALL_SUBJECTS);
        click(activity.vb.buyButton);
        ComboSkuDialog dialog = activity.skuDialog;
        assertTrue(dialog.isShowing());
        click(dialog.binding.confirmButton);
        // Confirming with no subject picked shows a toast and starts nothing.
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        tap(dialog.binding.skuView, "初级会计实务    ￥680.0");
        assertEquals("￥ 680.0", dialog.binding.priceText.getText().toString());
        tap(dialog.binding.skuView, "经济法基础    ￥600.0");
        // 680 + 600 = 1280 listed, shown as 1200 with 80 taken off, so the dialog shows the
        // discounted sum together with the amount saved.
        assertEquals("￥ 1200.0", dialog.binding.priceText.getText().toString());
        assertEquals("已优惠￥80.0", dialog.binding.discountText.getText().toString());
        click(dialog.binding.confirmButton);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        waitFor(() -> order.orderInfo != null);
        // The order screen charges the same 1200 as the dialog, formatted with two decimals.
        assertEquals("实付：￥1200.00", order.vb.tvAmount.getText().toString());
        click(order.vb.btnSubmit);
        // Submitting finishes the order screen and starts payment with the intent read below.
        waitFor(order::isFinishing);
        Intent pay = shadowOf(order).getNextStartedActivity();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        waitFor(() -> payment.vb.tvAmount.getText().length() > 0);
        // The payment screen shows that same amount, so the price holds across all three screens.
        assertEquals("￥1200.00", payment.vb.tvAmount.getText().toString());
    }

    @Test
    public void systemClassListsItsItemsAndEachOpensItsScreen() {
        Intent intent = new Intent().putExtra("AdminBaseResourceId", "4d2f8a61-7c3e-4b59-a001-000000000004");
        SystemDetailsActivity activity = Robolectric.buildActivity(SystemDetailsActivity.class, intent).setup().get();
        // The wait ends once the list has rendered one known item; the sections are checked only
        // after that.
        waitFor(() -> find(activity.vb.flContent, "初级会计实务精讲班") != null);
        View list = activity.vb.flContent;
        for (String section : new String[]{"录播课程", "直播课程", "题库", "实训"}) assertNotNull(find(list, section));
        // Each kind of item opens its own screen, with that item's id passed in
        // AdminBaseResourceId.
        tap(list, "初级会计实务精讲班");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4d2f8a61-7c3e-4b59-a001-000000000001", next.getStringExtra("AdminBaseResourceId"));
        tap(list, "初级会计直播冲刺班");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4d2f8a61-7c3e-4b59-a001-000000000002", next.getStringExtra("AdminBaseResourceId"));
        tap(list, "初级会计章节题库");
        // This tap starts its screen asynchronously, unlike the two before it, so the test waits
        // for an intent to be started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QBChapterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9a7e0c31-5d2b-4c8a-b100-000000000101", next.getStringExtra("PARAM_CONTENT"));
        tap(list, "会计实训：填制记账凭证");
        // This item opens no screen; it shows a dialog with a message instead.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请在PC端进行实训学习"));
    }

    @Test
    public void unknownSystemClassShowsTheServerMessage() {
        Intent intent = new Intent().putExtra("AdminBaseResourceId", "missing");
        Robolectric.buildActivity(SystemDetailsActivity.class, intent).setup();
        // An unknown id shows the server's message as a toast; String.valueOf lets the check run
        // safely while no toast has been shown yet.
        waitFor(() -> "体系课不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
