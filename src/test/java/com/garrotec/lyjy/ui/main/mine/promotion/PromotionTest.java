/*
 * Drives the promotion screens end to end under Robolectric, from logging in through applying,
 * browsing goods, withdrawing and listing team, customers and orders. Since Robolectric only
 * records started activities, each step takes the Intent the current screen started and builds the
 * target activity from it with `next` or `openPromotion`, so extras arrive as they would on a
 * device. A test must log in before opening promotion, because the screen that opens depends on
 * the account: a non-promoter gets PromotionCenterActivity and a promoter gets
 * PopularizesActivity. Server-side state carries across screens within one test, so a later open
 * sees the effects of an earlier apply or withdrawal.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.dialog.ScreenshotDialog;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.common.activity.CommonWebActivity;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionConfig;

import fragment.WithdrawalRecordFragment;

import mine.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest extends AppTestCase {
    /**
     * Built on the first `openPromotion` call and reused by later calls in the same test, so
     * reopening taps the same mine tab again; JUnit creates a fresh test instance per test, so it
     * never carries over between tests.
     */
    private MainActivity main;

    /** User 13800000001 is no promoter; 13800000002 (institution 1002) is a seeded one with 356.80. */
    private static void logIn(String account) {
        // Accounts ending in "2" need a second step: the first tap loads `tenantList`, then a
        // second tap with tenant code 1002 completes the login. Other accounts log in with one
        // tap. Login counts as done only once the login screen is finishing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.etAccount.setText(account);
        login.vb.etPassword.setText("123456");
        login.vb.cbAgreement.setChecked(true);
        click(login.vb.btnLogin);
        if (account.endsWith("2")) {
            waitFor(() -> login.tenantList != null);
            login.vb.etTenantCode.setText("1002");
            click(login.vb.btnLogin);
        }
        waitFor(login::isFinishing);
    }

    /** Taps the mine tab's promotion entry and returns the screen it opens. */
    private Activity openPromotion() {
        // Only the first call builds MainActivity and selects tab index 3. Idling the main looper
        // lets the selected fragment attach before its binding is read below.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.vb.bottomNavigationBar.selectTab(3);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The started screen depends on the logged-in user's promoter state, which is why the
        // result is found from the Intent rather than from a fixed class.
        click(((MyFragment) main.fragments.get(3)).binding.promotionView);
        // Peeking leaves the Intent queued so the next line can take it; taking it consumes it, so
        // a later call sees only newer starts.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        try {
            // The target class is resolved from the Intent's component name. A missing class is
            // rethrown as an AssertionError so the test fails instead of needing a checked
            // exception.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Consumes the oldest recorded start, asserts it targets `screen`, and builds that activity
     * from the same Intent. The caller must already have triggered the start, otherwise `intent`
     * is null.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String toast() {
        // `String.valueOf` turns a missing toast into the text "null", so the equality checks
        // inside `waitFor` lambdas never throw on null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Taps the tag of that title in a filter's drop-down. */
    private static void pickTag(ViewGroup tags, String title) {
        for (int r = 0; r < tags.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) tags.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView tag = (TextView) row.getChildAt(i);
                if (title.equals(text(tag))) {
                    tag.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no tag " + title);
    }

    @Test
    public void applyingMakesTheUserAPromoter() {
        // Account 1 is not a promoter, so the centre opens with its apply button, three level rows
        // and three earnings rows.
        logIn("13800000001");
        PromotionCenterActivity centre = (PromotionCenterActivity) openPromotion();
        assertEquals("立即申请", text(centre.vb.tvApply));
        assertEquals(3, centre.levelAdapter.getItemCount());
        waitFor(() -> centre.vb.rvEarnings.getAdapter() != null && centre.vb.rvEarnings.getAdapter().getItemCount() == 3);
        click(centre.vb.tvApply);
        // The button text changes to the reviewing state only after the application call returns,
        // so this wait also covers the request.
        waitFor(() -> "审核中".equals(text(centre.vb.tvApply)));
        assertEquals("申请已提交，请您耐心等待审核结果", toast());

        // Reopening now lands on the promoter home instead of the centre, which shows the
        // application made this user a promoter.
        PopularizesActivity home = (PopularizesActivity) openPromotion();
        // Balance, the four goods and the level all have to appear before the counts are read.
        waitFor(() -> "0.00".equals(text(home.vb.tvBalance)) && home.items.size() == 4 && !text(home.vb.tvLevel).isEmpty());
        assertEquals("普通推广员", text(home.vb.tvLevel));
        assertEquals("(0)", text(home.vb.tvTeamCount));
        // A new promoter has nothing to withdraw, no team and no customers yet.
        click(home.vb.tvWithdraw);
        WithdrawalActivity withdrawal = next(home, WithdrawalActivity.class);
        withdrawal.vb.etName.setText("学员一");
        withdrawal.vb.etMobile.setText("13800000001");
        withdrawal.vb.etBankNo.setText("6222000011112222");
        withdrawal.vb.etBankName.setText("工商银行");
        click(withdrawal.vb.tvSubmit);
        // With a balance of 0.00, the refusal comes back as a toast and the form stays open.
        waitFor(() -> "提现金额须大于0".equals(toast()));
        assertFalse(withdrawal.isFinishing());
        click(home.vb.llTeam);
        MyTeamActivity team = next(home, MyTeamActivity.class);
        waitFor(() -> team.vb.mNoDataView.getVisibility() == View.VISIBLE);
        click(home.vb.llCustomer);
        CustomerActivity customers = next(home, CustomerActivity.class);
        waitFor(() -> customers.vb.mNoDataView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void promoterHomeShowsBalanceAndGoodsFilteredByTag() {
        // Account 2 is seeded with a balance of 356.80, the senior level, 3 team members, 3 orders
        // and 2 customers.
        logIn("13800000002");
        PopularizesActivity home = (PopularizesActivity) openPromotion();
        waitFor(() -> "356.80".equals(text(home.vb.tvBalance)) && home.items.size() == 4);
        assertEquals("高级推广员", text(home.vb.tvLevel));
        assertEquals("(3)", text(home.vb.tvTeamCount));
        assertEquals("(3)", text(home.vb.tvOrderCount));
        assertEquals("(2)", text(home.vb.tvCustomerCount));

        // Each drop-down narrows the four goods: the 录播 type leaves 2, and the 建造师 subject within
        // it leaves 1.
        click(home.vb.dropType);
        assertTrue(home.typePopup.isShowing());
        pickTag(home.typePopup.getTagView(), "录播");
        assertFalse(home.typePopup.isShowing());
        waitFor(() -> home.items.size() == 2);
        click(home.vb.dropSubject);
        // Subject tags arrive only after the drop-down opens, so this waits for more than the
        // first tag before picking.
        waitFor(() -> home.subjectTags.size() > 1);
        pickTag(home.subjectPopup.getTagView(), "建造师");
        waitFor(() -> home.items.size() == 1);
        assertEquals("建设工程经济精讲班", home.items.get(0).getRuleName());
        // Another type clears the subject.
        click(home.vb.dropType);
        pickTag(home.typePopup.getTagView(), "直播");
        waitFor(() -> home.items.size() == 1 && "初级会计直播冲刺班".equals(home.items.get(0).getRuleName()));
        // Picking another type resets `selectedSubjectId` to an empty value, so only the type
        // filter applies and one live-course good remains.
        assertEquals("", home.selectedSubjectId);

        // The poster button opens the poster page of its good.
        home.vb.recyclerView.measure(0, 0);
        home.vb.recyclerView.layout(0, 0, 480, 1600);
        click(home.vb.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(com.garrotec.lyjy.R.id.tvPoster));
        shadowOf(Looper.getMainLooper()).idle();
        Intent poster = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), poster.getComponent().getClassName());
        // The poster page is a CommonWebActivity whose PARAM_CONTENT URL ends with the good's rid
        // parameter.
        assertTrue(poster.getStringExtra("PARAM_CONTENT").endsWith("rid=4d2f8a61-7c3e-4b59-a001-000000000002"));
    }

    @Test
    public void withdrawalWithinTheBalanceIsApplyingAndLowersIt() {
        // Withdraws the whole balance through Alipay. Success finishes the form with a toast and
        // starts the record screen, whose first tab lists one 356.80 record.
        logIn("13800000002");
        PopularizesActivity home = (PopularizesActivity) openPromotion();
        waitFor(() -> "356.80".equals(text(home.vb.tvBalance)));
        click(home.vb.tvWithdraw);
        WithdrawalActivity withdrawal = next(home, WithdrawalActivity.class);
        assertEquals("356.80", text(withdrawal.vb.tvAmount));
        click(withdrawal.vb.llAlipayOption);
        withdrawal.vb.etName.setText("学员二");
        withdrawal.vb.etMobile.setText("13800000002");
        withdrawal.vb.etAlipay.setText("student2@example.com");
        click(withdrawal.vb.tvSubmit);
        waitFor(withdrawal::isFinishing);
        assertEquals("已提交申请", toast());
        WithdrawalRecordActivity records = next(withdrawal, WithdrawalRecordActivity.class);
        WithdrawalRecordFragment applying = (WithdrawalRecordFragment) records.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> applying.records.size() == 1);
        assertEquals("356.80", applying.records.get(0).getAmount());

        // The home not yet refreshed still offers the old balance: the stand-in refuses it.
        click(home.vb.tvWithdraw);
        WithdrawalActivity again = next(home, WithdrawalActivity.class);
        assertEquals("学员二", text(again.vb.etName));
        // The saved channel comes back with its rows.
        assertTrue(again.vb.cbAlipay.isChecked());
        assertEquals(View.GONE, again.vb.llBankNo.getVisibility());
        assertEquals(View.VISIBLE, again.vb.llAlipay.getVisibility());
        click(again.vb.tvSubmit);
        waitFor(() -> "提现金额超出可提现余额".equals(toast()));
        assertFalse(again.isFinishing());

        // A fresh open loads the new balance of 0.00.
        PopularizesActivity back = (PopularizesActivity) openPromotion();
        waitFor(() -> "0.00".equals(text(back.vb.tvBalance)));
    }

    @Test
    public void withdrawalFormIsCheckedBeforeSending() {
        // Built without login, with PARAM_PRICE 10.00 so the amount itself passes. Each tap
        // reports only the first failing rule, in this order: name, name length of at least 2,
        // mobile, bank card number, bank name.
        WithdrawalActivity screen = Robolectric.buildActivity(WithdrawalActivity.class,
                new Intent().putExtra("PARAM_PRICE", "10.00")).setup().get();
        click(screen.vb.tvSubmit);
        assertEquals("请输入真实姓名", toast());
        screen.vb.etName.setText("李");
        click(screen.vb.tvSubmit);
        assertEquals("姓名最少2个字", toast());
        screen.vb.etName.setText("李雷");
        click(screen.vb.tvSubmit);
        assertEquals("请输入手机号码", toast());
        screen.vb.etMobile.setText("13800000001");
        click(screen.vb.tvSubmit);
        assertEquals("请输入银行卡号", toast());
        screen.vb.etBankNo.setText("6222000011112222");
        click(screen.vb.tvSubmit);
        assertEquals("请输入银行开户行", toast());
        // Switching to Alipay hides the bank rows, so the bank-name rule no longer applies and the
        // Alipay account is asked for instead.
        click(screen.vb.llAlipayOption);
        assertEquals(View.GONE, screen.vb.llBankNo.getVisibility());
        assertEquals(View.VISIBLE, screen.vb.llAlipay.getVisibility());
        click(screen.vb.tvSubmit);
        assertEquals("请输入支付宝账号", toast());
        click(screen.vb.tvRecord);
        next(screen, WithdrawalRecordActivity.class);
    }

    @Test
    public void teamCustomersAndOrdersListTheStandInsData() {
        // The team search filters 3 members down to 1 for "小". An empty search restores all 3.
        logIn("13800000002");
        PopularizesActivity home = (PopularizesActivity) openPromotion();
        waitFor(() -> "356.80".equals(text(home.vb.tvBalance)));

        click(home.vb.llTeam);
        MyTeamActivity team = next(home, MyTeamActivity.class);
        waitFor(() -> team.members.size() == 3);
        team.vb.etContent.setText("小");
        click(team.vb.btnSearch);
        waitFor(() -> team.members.size() == 1);
        assertEquals("小林", team.members.get(0).getNickname());
        // The keyboard's search action comes without a key event.
        team.vb.etContent.setText("");
        // `onEditorAction` passes no KeyEvent, so the search listener has to handle a null event.
        team.vb.etContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> team.members.size() == 3);

        click(home.vb.llCustomer);
        CustomerActivity customers = next(home, CustomerActivity.class);
        waitFor(() -> customers.customers.size() == 2);
        // The indicator's second tab leaves 1 of the 2 customers.
        click(customers.vb.mainTabIndicator.getChildAt(1));
        waitFor(() -> customers.customers.size() == 1);
        assertEquals("建设工程经济精讲班", customers.customers.get(0).getProductName());

        click(home.vb.llOrder);
        PromoteOrderActivity orders = next(home, PromoteOrderActivity.class);
        waitFor(() -> orders.orders.size() == 3);
        orders.vb.etSearch.setText("阿杰");
        click(orders.vb.tvSearch);
        waitFor(() -> orders.orders.size() == 1);
        orders.vb.etSearch.setText("");
        orders.vb.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> orders.orders.size() == 3);

        // The invite screen shows the same nickname as the home screen.
        click(home.vb.tvInvite);
        InviteFriendsActivity invite = next(home, InviteFriendsActivity.class);
        assertEquals(text(home.vb.tvNickname), text(invite.vb.tvInviteFriends));
    }

    @Test
    public void promotionCentreFollowsTheApplicationState() {
        // A config with an empty level list lets the centre build from extras alone, without a
        // server call for its levels.
        PromotionConfig config = new com.google.gson.Gson().fromJson("{\"promoterLevelOptionsClient\":[]}", PromotionConfig.class);
        PromotionCenterActivity rules = centre("1", config);
        // Result "1" hides the apply row, and "0" shows the reviewing state. Tapping while
        // reviewing sends nothing, so no toast exists yet in this test.
        assertEquals(View.GONE, rules.vb.llApply.getVisibility());
        PromotionCenterActivity reviewing = centre("0", config);
        assertEquals("审核中", text(reviewing.vb.tvApply));
        click(reviewing.vb.tvApply);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // A promoter on a stale page is told so by the stand-in.
        logIn("13800000002");
        PromotionCenterActivity stale = centre("2", config);
        click(stale.vb.tvApply);
        waitFor(() -> "您已经是推广员".equals(toast()));
        assertEquals("立即申请", text(stale.vb.tvApply));
    }

    /**
     * Builds the centre from the `result` extra, which selects the apply state, and the `bean`
     * extra carrying the config.
     */
    private static PromotionCenterActivity centre(String result, PromotionConfig config) {
        return Robolectric.buildActivity(PromotionCenterActivity.class,
                new Intent().putExtra("result", result).putExtra("bean", config)).setup().get();
    }

    @Test
    public void screensOpenLoggedOutWithoutData() {
        // Nobody is logged in, so the goods list stays empty. Each listed screen must still build
        // and settle without throwing.
        ActivityController<PopularizesActivity> home = Robolectric.buildActivity(PopularizesActivity.class).setup();
        settle();
        assertTrue(home.get().items.isEmpty());
        Class<?>[] screens = {MyTeamActivity.class, CustomerActivity.class, PromoteOrderActivity.class,
                WithdrawalRecordActivity.class, InviteFriendsActivity.class, WithdrawalActivity.class};
        for (Class<?> screen : screens) {
            Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            settle();
            assertNotNull(opened.getWindow().getDecorView());
        }
    }

    @Test
    public void screenshotDialogSavesOrCancels() {
        // A bare Activity hosts the dialog. Save dismisses it and leaves a snapshot bitmap that is
        // not recycled; after showing it again, cancel also dismisses it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenshotDialog dialog = new ScreenshotDialog(host);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog.binding.tvSave);
        assertFalse(dialog.isShowing());
        assertNotNull(dialog.snapshot);
        assertFalse(dialog.snapshot.isRecycled());
        dialog.show();
        click(dialog.binding.tvCancel);
        assertFalse(dialog.isShowing());
    }
}
