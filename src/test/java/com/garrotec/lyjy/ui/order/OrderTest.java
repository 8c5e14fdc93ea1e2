/*
 * Tests buying courses end to end: confirming an order, the payment screen, the order list tabs,
 * contracts, group buys, limited offers and share-to-earn. The static helpers logIn, next,
 * openCourse and Events are public so other tests can reuse them. A typical flow is
 * logIn(account), then buy(), which opens a course, confirms the order and returns the payment
 * screen's controller. Payment never completes through the screen itself; tests call
 * backend.markOrderPaid, inherited from AppTestCase, and then resume or rebuild a screen so it
 * reads the new state. The first account is an ordinary user with one institution, while the
 * second has to pick an institution and is the one offered share-to-earn.
 */
package com.garrotec.lyjy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.brivevio.detail.OrderListFragment;
import app.dialog.ContractDialog;
import app.dialog.GroupDetailDialog;
import app.dialog.GroupPurchaseDialog;
import app.event.EventMessage;
import app.event.EventType;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.mine.promotion.PopularizesActivity;
import com.garrotec.lyjy.widget.citypicker.CityPickerDialog;

import dialog.SharePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestCase {
    static final String COURSE = "4d2f8a61-7c3e-4b59-a001-000000000001";    // 299, share-to-earn
    static final String LIMITED = "4d2f8a61-7c3e-4b59-a001-000000000005";   // 399, limited offer at 299
    static final String LIVE = "7b2d4c10-8e1f-4a6b-9c00-000000003001";      // 199, group buy at 99
    /**
     * A live resource that costs nothing; the confirm screen refuses to order it.
     */
    static final String FREE_LIVE = "7b2d4c10-8e1f-4a6b-9c00-000000002001";

    /** Logs in; the second student belongs to two institutions and takes the first. */
    public static void logIn(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText(account);
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        // There are two ways out of this wait: the screen finishing means the login is done, while
        // a non-null tenantList means the account has several institutions to choose from.
        waitFor(() -> login.isFinishing() || login.tenantList != null);
        if (!login.isFinishing()) {
            login.vb.etTenantCode.setText("1001");
            // Logging in again with the tenant code finishes the login; waiting for isFinishing
            // keeps the next step from running while still logged out.
            click(login.vb.btnLogin);
            waitFor(login::isFinishing);
        }
    }

    /** The last activity the app started, which must be of this type, started the same way. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = null;
        // The application's queue of started intents is drained and only the last one returned is
        // kept; if no activity was started, intent stays null and the assertion line throws a
        // NullPointerException.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents, so the target screen is built from that intent
        // to run it the way the app would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static VideoDetailsActivity openCourse(String id) {
        VideoDetailsActivity detail = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent().putExtra("AdminBaseResourceId", id)).setup().get();
        waitFor(() -> detail.courseDetails != null);
        settle();
        return detail;
    }

    /** Buys on the course's detail screen and confirms the order; answers the payment screen. */
    private ActivityController<PaymentActivity> buy(String id, String price, String amount) {
        click(openCourse(id).vb.tvBuy);
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class).get();
        waitFor(() -> confirm.orderInfo != null);
        assertEquals(price, confirm.vb.tvPrice.getText().toString());
        click(confirm.vb.btnSubmit);
        // The confirm screen finishes only after the order is created; an order it refuses leaves
        // it open, as the last test shows.
        waitFor(confirm::isFinishing);
        ActivityController<PaymentActivity> payment = next(PaymentActivity.class);
        // The payment screen loads its order asynchronously, so the amount is read only once order
        // is set.
        waitFor(() -> payment.get().order != null);
        assertEquals(amount, payment.get().vb.tvAmount.getText().toString());
        return payment;
    }

    /** The order list's tab (0 all, 1 unpaid, 2 completed), once loaded. */
    private RecyclerView orderList(int tab) {
        // A new OrderActivity is built on every call, so the list shows the backend's orders as
        // they are right now.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orders.vb.viewPager.setCurrentItem(tab);
        // The fragment manager's list is taken to be in tab order, with index tab being that page.
        OrderListFragment page = (OrderListFragment) orders.getSupportFragmentManager().getFragments().get(tab);
        // The wait ends on either outcome, some orders or the empty view, and settle() then lays
        // out the rows so getChildCount matches the number of orders.
        waitFor(() -> !page.orders.isEmpty() || page.binding.emptyView.getVisibility() == View.VISIBLE);
        settle();
        return page.binding.recyclerView;
    }

    private static TextView cell(RecyclerView list, int row, int id) {
        // getChildAt works on laid-out child views rather than adapter positions, which is fine
        // for the short lists used here.
        return list.getChildAt(row).findViewById(id);
    }

    /** Records the events the app posts. */
    public static class Events {
        public final List<EventMessage> seen = new ArrayList<>();

        @Subscribe
        public void on(EventMessage message) {
            seen.add(message);
        }
    }

    @Test
    public void buyingAPaidCourseLeavesAnUnpaidOrder() {
        logIn("13800000001");
        buy(COURSE, "￥299.00", "￥299.00");
        // A new order starts unpaid, so the completed tab (2) is empty and the unpaid tab (1)
        // holds it.
        assertEquals(0, orderList(2).getChildCount());
        RecyclerView unpaid = orderList(1);
        assertEquals(1, unpaid.getChildCount());
        assertEquals("待支付", cell(unpaid, 0, R.id.tvStatus).getText().toString());
        click(unpaid.getChildAt(0));
        // For an unpaid order, the details screen finishes right away and starts the payment
        // screen in its place.
        assertTrue(next(OrderDetailsActivity.class).get().isFinishing());
        PaymentActivity payment = next(PaymentActivity.class).get();
        waitFor(() -> payment.order != null);
        assertEquals("待支付", payment.vb.tvStatus.getText().toString());
    }

    @Test
    public void payingLeavesTheOrderUnpaid() {
        logIn("13800000001");
        PaymentActivity payment = buy(COURSE, "￥299.00", "￥299.00").get();
        Events events = new Events();
        // The recorder is registered only after buying, so events from placing the order are not
        // counted.
        EventBus.getDefault().register(events);
        click(payment.vb.btnPay);
        // With the default payment method selected, paying leaves the status at 订单未支付，请完成支付 (order
        // unpaid, please complete payment).
        waitFor(() -> "订单未支付，请完成支付".equals(payment.vb.tvStatus.getText().toString()));
        payment.vb.rbAlipay.setChecked(true);
        click(payment.vb.btnPay);
        settle();
        assertEquals("订单未支付，请完成支付", payment.vb.tvStatus.getText().toString());
        // The same result follows with Alipay selected, and the pay button stays enabled so the
        // user can try again.
        assertTrue(payment.vb.btnPay.isEnabled());
        EventBus.getDefault().unregister(events);
        assertTrue(events.seen.stream().noneMatch(e -> e.type == EventType.PAY_SUCCESS));
    }

    @Test
    public void paidOrderIsCompletedAndTheCoursePlays() {
        logIn("13800000001");
        ActivityController<PaymentActivity> controller = buy(COURSE, "￥299.00", "￥299.00");
        PaymentActivity payment = controller.get();
        click(payment.vb.btnPay);
        waitFor(() -> "订单未支付，请完成支付".equals(payment.vb.tvStatus.getText().toString()));
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The order is marked paid on the backend directly; pause then resume makes the payment
        // screen check the order again.
        backend.markOrderPaid(payment.order.getId());
        controller.pause().resume();
        waitFor(() -> "支付成功".equals(payment.vb.tvStatus.getText().toString()));
        EventBus.getDefault().unregister(events);
        // The PAY_SUCCESS event carries the paid order's id as its data.
        assertTrue(events.seen.stream().anyMatch(e -> e.type == EventType.PAY_SUCCESS && payment.order.getId().equals(e.data)));
        RecyclerView completed = orderList(2);
        assertEquals("已完成", cell(completed, 0, R.id.tvStatus).getText().toString());
        assertEquals(0, orderList(1).getChildCount());
        VideoDetailsActivity detail = openCourse(COURSE);
        // Once the course is bought, the buy button reads 去学习 (go study) and opens the player
        // instead.
        assertEquals("去学习", detail.vb.tvBuy.getText().toString());
        click(detail.vb.tvBuy);
        assertEquals(VideoPlayActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        ConfirmOrderActivity again = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("resourceId", COURSE)).setup().get();
        waitFor(() -> again.orderInfo != null);
        click(again.vb.btnSubmit);
        // Ordering a course that is already bought is refused with a toast.
        waitFor(() -> "您已购买该课程".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void contractIsCheckedThenSignedOnThePaidOrder() {
        logIn("13800000001");
        PaymentActivity payment = buy(COURSE, "￥299.00", "￥299.00").get();
        backend.markOrderPaid(payment.order.getId());
        // A paid order appears on the completed tab, and its contract cell offers 签署协议 (sign the
        // agreement).
        TextView sign = cell(orderList(2), 0, R.id.tvContract);
        assertEquals("签署协议", sign.getText().toString());
        click(sign);
        ContractDialog contracts = (ContractDialog) ShadowDialog.getLatestDialog();
        click(contracts.binding.llContainer.getChildAt(0));
        ContractActivity contract = next(ContractActivity.class).get();
        click(contract.vb.btnSubmit);
        // Submitting an empty form stops at the first required field, the real name.
        assertEquals("请填写您的真实姓名", ShadowToast.getTextOfLatestToast());
        contract.vb.etName.setText("张三");
        contract.vb.etPhone.setText("13800000001");
        click(contract.vb.tvAddress);
        // Confirming the city picker fills the address with whatever it has selected by default.
        click(((CityPickerDialog) ShadowDialog.getLatestDialog()).binding.tvConfirm);
        contract.vb.etIdCard.setText("11010519900307123x");
        contract.vb.etUrgentName.setText("李四");
        contract.vb.etUrgentPhone.setText("13900000000");
        click(contract.vb.btnSubmit);
        // Accepting the confirmation dialog shows the signing area rlSign.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, contract.vb.rlSign.getVisibility());
        long t = SystemClock.uptimeMillis();
        // A down event at (10, 10) followed by an up event at (60, 30) draws a stroke, so saving
        // has a signature to store.
        contract.doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        contract.doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 30, 0));
        click(contract.vb.btnSave);
        waitFor(() -> contract.vb.llSignSuccess.getVisibility() == View.VISIBLE);
        // After signing, the same cell reads 查看协议 (view the agreement).
        TextView view = cell(orderList(2), 0, R.id.tvContract);
        assertEquals("查看协议", view.getText().toString());
        click(view);
        click(((ContractDialog) ShadowDialog.getLatestDialog()).binding.llContainer.getChildAt(0));
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, and the
        // shared text holds a link to the agreement file under the backend's base URL.
        Intent send = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(backend.baseUrl() + "files/agreement-"));
    }

    @Test
    public void signaturePadTestSavesTheSignature() {
        ContractTestActivity pad = Robolectric.buildActivity(ContractTestActivity.class).setup().get();
        // The test pad saves without anything being drawn and confirms with a 保存成功 (saved) toast.
        click(pad.vb.btnSave);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    private LiveDetailsActivity openLive() {
        LiveDetailsActivity live = Robolectric.buildActivity(LiveDetailsActivity.class,
                new Intent().putExtra("AdminBaseResourceId", LIVE)).setup().get();
        // Like openCourse, but for a live resource: it waits for activityBean and then settles.
        waitFor(() -> live.activityBean != null);
        settle();
        return live;
    }

    @Test
    public void groupBuyIsJoinedAtTheMembersPriceUntilItIsFull() {
        logIn("13800000001");
        LiveDetailsActivity live = openLive();
        // The live course has two open groups the user can join.
        assertEquals("现有2组拼团，可直接参与", live.vb.groupCountText.getText().toString());
        click(live.vb.groupButton);
        RecyclerView groups = ((GroupPurchaseDialog) ShadowDialog.getLatestDialog()).binding.recyclerView;
        settle();
        assertEquals("会计小白", cell(groups, 0, R.id.tvNickname).getText().toString());
        // Row 1 is a group missing one member; joining it charges the group price of ￥99.00
        // instead of 199.
        assertEquals("还差1人成团", cell(groups, 1, R.id.tvLack).getText().toString());
        click(groups.getChildAt(1));
        click(((GroupDetailDialog) ShadowDialog.getLatestDialog()).binding.enrollButton);
        PaymentActivity payment = next(PaymentActivity.class).get();
        waitFor(() -> payment.order != null);
        assertEquals("￥99.00", payment.vb.tvAmount.getText().toString());
        backend.markOrderPaid(payment.order.getId());
        logIn("13800000002");
        // After the first account's order is paid, that group is full, so the second account sees
        // only one open group.
        assertEquals("现有1组拼团，可直接参与", openLive().vb.groupCountText.getText().toString());
    }

    @Test
    public void limitedOfferIsBoughtAtItsPriceWhileStockLasts() {
        logIn("13800000001");
        // While the offer lasts, the detail screen shows 299, the confirm screen the original
        // ￥399.00, and the payment charges ￥299.00.
        assertEquals("299", openCourse(LIMITED).vb.tvPrice.getText().toString());
        PaymentActivity payment = buy(LIMITED, "￥399.00", "￥299.00").get();
        backend.markOrderPaid(payment.order.getId());
        logIn("13800000002");
        // After one paid purchase, the second account sees the normal price, formatted differently
        // as "399.0".
        assertEquals("399.0", openCourse(LIMITED).vb.tvPrice.getText().toString());
    }

    @Test
    public void shareToEarnIsOfferedToVipUsersOnly() {
        logIn("13800000001");
        // The first account is not offered share-to-earn, so the block is hidden.
        assertEquals(View.GONE, openCourse(COURSE).vb.llShareEarn.getVisibility());
        logIn("13800000002");
        VideoDetailsActivity detail = openCourse(COURSE);
        assertEquals(View.VISIBLE, detail.vb.llShareEarn.getVisibility());
        // 44.85 equals 15% of the 299 price, and 29.90 further down equals 10% of it.
        assertEquals("分享赚44.85元", detail.vb.tvShareEarn.getText().toString());
        click(detail.vb.llShare);
        // Confirming the share popup leads to the payment screen for the full ￥299.00.
        click(((SharePopup) ShadowDialog.getLatestDialog()).binding.tvShare);
        PaymentActivity payment = next(PaymentActivity.class).get();
        waitFor(() -> payment.order != null);
        assertEquals("￥299.00", payment.vb.tvAmount.getText().toString());

        // Once the promotion screen has loaded the user's promoter level, the share pays that level's part.
        PopularizesActivity promotion = Robolectric.buildActivity(PopularizesActivity.class).setup().get();
        waitFor(() -> "高级推广员".equals(promotion.vb.tvLevel.getText().toString()));
        assertEquals("分享赚29.90元", openCourse(COURSE).vb.tvShareEarn.getText().toString());
    }

    @Test
    public void orderScreensOpenLoggedOutAndRefuseWhatCannotBeBought() {
        // These screens are built while logged out only to check they set up without failing;
        // nothing about them is asserted.
        Robolectric.buildActivity(OrderActivity.class).setup();
        Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("id", COURSE)).setup();
        Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent().putExtra("resourceId", COURSE)).setup();
        settle();
        logIn("13800000001");
        // The first account starts with no orders, so the all tab (0) is empty.
        assertEquals(0, orderList(0).getChildCount());
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("resourceId", "no-such-course")).setup().get();
        // An unknown resource id shows the "not found or removed" toast, and pressing submit then
        // leaves the screen open.
        waitFor(() -> "课程不存在或已下架".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        click(confirm.vb.btnSubmit);
        assertFalse(confirm.isFinishing());
        ConfirmOrderActivity free = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("resourceId", FREE_LIVE)).setup().get();
        waitFor(() -> free.orderInfo != null);
        click(free.vb.btnSubmit);
        // A free course is refused with its own toast, and the screen stays open.
        waitFor(() -> "该课程免费，无需购买".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(free.isFinishing());
    }
}
