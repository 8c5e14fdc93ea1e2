/*
 * Robolectric tests for claiming a coupon on a course detail screen, then finding it in the coupon
 * lists and in the order price. claim opens the course through OrderTest's helper, taps the coupon
 * row, taps receive in the dialog and waits for the expected toast. couponList opens a fresh
 * coupon screen on one tab and waits until that page has loaded rows or shows its empty view.
 * State lives in the test backend, so a claim or a paid order earlier in a test shows up in later
 * lists and prices in the same test.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.order.OrderTest;
import com.garrotec.lyjy.ui.order.PaymentActivity;

import fragment.CouponListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends AppTestCase {
    /**
     * The price of 299 clears the coupon's 100 threshold, so the coupon applies and 299 − 20 = 279
     * is the amount expected after choosing it.
     */
    static final String COURSE = "4d2f8a61-7c3e-4b59-a001-000000000001"; // 299, takes the 满100减20 coupon

    /** Opens the course's coupons and claims the first; answers the detail screen. */
    private VideoDetailsActivity claim(String toast) {
        VideoDetailsActivity detail = OrderTest.openCourse(COURSE);
        // Waiting for activityBean ensures the course data is on the screen before the coupon row
        // is tapped.
        waitFor(() -> detail.activityBean != null);
        click(detail.vb.llCoupon);
        // The coupon dialog is picked up as the latest dialog, so no other dialog may open between
        // the click and this line.
        Dialog coupons = ShadowDialog.getLatestDialog();
        TextView receive = coupons.findViewById(R.id.tvReceive);
        click(receive);
        // String.valueOf turns a missing toast into "null", so the comparison never throws while
        // no toast has appeared yet.
        waitFor(() -> toast.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The dialog is closed so it does not stay over the detail screen that the caller goes on
        // to use.
        coupons.dismiss();
        return detail;
    }

    /** The coupon list's tab (0 all, 1 unused, 2 used, 3 expired), once loaded. */
    private RecyclerView couponList(int tab) {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // The pager is moved first so the page for this tab exists; the fragment lookup by index
        // then assumes the pages are held in tab order.
        activity.vb.viewPager.setCurrentItem(tab);
        CouponListFragment page = (CouponListFragment) activity.getSupportFragmentManager().getFragments().get(tab);
        // The wait ends on either rows or the empty view, so the helper serves both full and empty
        // tabs.
        waitFor(() -> !page.coupons.isEmpty() || page.binding.mNoDataView.getVisibility() == View.VISIBLE);
        // settle lets the list bind its rows, so getChildCount counts rows that are actually
        // shown.
        settle();
        return page.binding.recyclerView;
    }

    private static String cell(RecyclerView list, int row, int id) {
        // row is a child index among the laid-out views, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void claimedCouponIsUnusedAndCannotBeClaimedTwice() {
        OrderTest.logIn("13800000001");
        claim("领取成功");
        // The second claim of the same coupon is refused, and the unused tab later holds exactly
        // one row, so no duplicate is stored.
        claim("您已领取过该优惠券");
        RecyclerView unused = couponList(1);
        assertEquals(1, unused.getChildCount());
        assertEquals("全场通用，满100元减20元", cell(unused, 0, R.id.tvDetail));
        assertEquals("使用", cell(unused, 0, R.id.tvStatus));
    }

    @Test
    public void orderWithTheCouponCostsItsPriceLessTheCoupon() {
        OrderTest.logIn("13800000001");
        click(claim("领取成功").vb.tvBuy);
        ConfirmOrderActivity confirm = OrderTest.next(ConfirmOrderActivity.class).get();
        waitFor(() -> confirm.orderInfo != null);
        // The summary reports one usable coupon, but the amount is still 299.00, so the coupon is
        // not applied until the user picks it.
        assertEquals("1张可用", confirm.vb.tvCoupon.getText().toString());
        assertEquals("实付：￥299.00", confirm.vb.tvAmount.getText().toString());
        click(confirm.vb.llCoupon);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choosing item 1 applies the coupon and the amount drops by 20, from 299.00 to 279.00.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertEquals("实付：￥279.00", confirm.vb.tvAmount.getText().toString());
        click(confirm.vb.btnSubmit);
        waitFor(confirm::isFinishing);
        PaymentActivity payment = OrderTest.next(PaymentActivity.class).get();
        waitFor(() -> payment.order != null);
        assertEquals("￥279.00", payment.vb.tvAmount.getText().toString());
        // Marking the order paid on the backend is what moves the coupon from the unused tab to
        // the used tab.
        backend.markOrderPaid(payment.order.getId());
        // couponList builds a new activity on every call, so each list is reloaded from the
        // backend.
        assertEquals(0, couponList(1).getChildCount());
        assertEquals("已使用", cell(couponList(2), 0, R.id.tvStatus));
    }

    @Test
    public void expiredCouponIsListedUnderExpired() {
        // The coupon screen is first opened while logged out, and settle lets its loading finish
        // before the login.
        Robolectric.buildActivity(CouponActivity.class).setup();
        settle();
        OrderTest.logIn("13800000001");
        // The expired coupon is never claimed in this test, yet it is listed for this account.
        RecyclerView expired = couponList(3);
        assertEquals(1, expired.getChildCount());
        assertEquals("2023年终回馈，满200元减50元", cell(expired, 0, R.id.tvDetail));
        assertEquals("已过期", cell(expired, 0, R.id.tvStatus));
        // The expired coupon is not counted under unused.
        assertEquals(0, couponList(1).getChildCount());
    }
}
