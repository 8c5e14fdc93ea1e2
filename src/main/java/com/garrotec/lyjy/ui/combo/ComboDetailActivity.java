/*
 * Shows one combo's detail screen and lets the user buy it. initView reads the id and title from
 * the intent and sets the admin tag and the price and buy visibility. initData fetches the detail
 * through ApiClient, and on success init binds the title, validity, teachers, price, flags, an
 * optional SKU dialog and the tab pages. A purchase goes through the SKU dialog, whose listener is
 * createGroupOrder, when price groups exist, and straight to ConfirmOrderActivity otherwise. Event
 * messages reload after login, reveal the free-video tag or start a purchase.
 */
package com.garrotec.lyjy.ui.combo;

import app.click.ClickUtils;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.adapter.pager.TitledFragmentPagerAdapter;
import app.api.ApiClient;
import app.databinding.ActivityComboDetailBinding;
import app.dialog.ComboSkuDialog;
import app.dialog.FlagsDialog;
import app.dialog.PopupDialog;
import app.event.EventMessage;
import app.event.EventType;
import app.http.ResultObserver;
import app.network.JsonUtil;
import app.util.LogUtils;
import app.util.LoginNavigator;
import app.util.PriceUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.combo.model.ComboDetailBean;
import com.garrotec.lyjy.ui.combo.model.SkuBean;
import com.garrotec.lyjy.ui.combo.model.TeacherBean;
import com.garrotec.lyjy.ui.common.model.MultiGroup;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;
import com.garrotec.lyjy.widget.HeadView;
import com.garrotec.lyjy.widget.indicator.MyCommonNavigator;

import combo.fragment.ComboDetailHtmlFragment;
import combo.fragment.ComboSubjectPagerFragment;
import combo.fragment.ComboTeacherFragment;

import app.indicator.TitleNavigatorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ComboDetailActivity extends BaseActivity<ActivityComboDetailBinding> {
    //套餐id
    public String comboId;
    /**
     * Title from the intent; when that is empty, init replaces it with the detail's name, and it
     * is also passed to the SKU dialog.
     */
    public String comboTitle;
    /**
     * Null until the detail request succeeds, so onBuyClick does nothing before the data arrives.
     */
    public ComboDetailBean comboDetail;
    public TitleNavigatorAdapter titleAdapter;
    /**
     * Created only when the detail has flags, and the flags row gets its click handler in the same
     * branch, so onFlagsClick can run only once this is set.
     */
    public FlagsDialog flagsDialog;
    /**
     * Non-null only when the detail carries combo prices; both buy paths use it to choose between
     * picking a price group and ordering the whole combo directly.
     */
    public ComboSkuDialog skuDialog;

    @Override
    public void initViewBinding() {
        vb = ActivityComboDetailBinding.inflate(LayoutInflater.from(this));
    }


    @Override
    public void initView() {
        comboId = getIntent().getStringExtra("PARAM_ID");
        comboTitle = getIntent().getStringExtra("PARAM_TITLE");
        if (!TextUtils.isEmpty(comboTitle)) {
            vb.titleText.setText(comboTitle);
        }
        if (UserSession.isAdmin() || UserSession.isTeacher()) {
            vb.adminTag.setVisibility(View.VISIBLE);
        }

        // The price row and the buy row are both hidden when prices are hidden, so no purchase
        // starts from the buy button in that mode.
        vb.priceLayout.setVisibility(PriceUtils.isPriceHidden() ? View.GONE : View.VISIBLE);
        vb.buyLayout.setVisibility(PriceUtils.isPriceHidden() ? View.GONE : View.VISIBLE);
    }


    private void onBuyClick(View view) {
        if (comboDetail == null) {
            return;
        }
        if (skuDialog != null) {
            skuDialog.show();
        } else {
            if (!UserSession.isLogin()) {
                LoginNavigator.startLoginActivity(mContext);
                return;
            }
            ConfirmOrderActivity.startForCombo(mContext, comboDetail.getAdminBaseResourceId(), "");
        }

    }

    public static void showPopup(PopupDialog popupDialog, View v) {
        popupDialog.show();
    }

    @Override
    public void initClick() {
        PopupDialog popupDialog = new PopupDialog(mContext);
        // One popup is built here and reused by every tap on the price tip button.
        ClickUtils.setOnClick(vb.priceTipButton, v -> showPopup(popupDialog, v));
        ClickUtils.setOnClick(vb.buyButton, this::onBuyClick);
    }

    @Override
    public void initData() {

        // The observer is registered with the activity's disposables; errors go to onFail as an
        // ApiException carrying the server code and message.
        ApiClient.getInstance().getComboDetail(this, comboId).subscribe(new ResultObserver<HttpResult<ComboDetailBean>>(disposables) {
            @Override
            public void showError(int code, String msg) {
                onFail(new ApiException(code, msg));
            }

            @Override
            public void onSuccess(HttpResult<ComboDetailBean> result) {
                comboDetail = result.result;
                // Any exception while binding is caught and shown as a toast with its message
                // instead of leaving the callback.
                try {
                    init();

                } catch (Exception e) {
                    ToastUtils.show(mContext, "error:" + e.getMessage());
                }
            }

        });
    }

    public void init() {
        if (TextUtils.isEmpty(comboTitle)) {
            comboTitle = comboDetail.getName();
            vb.titleText.setText("" + comboTitle);
        }


        // Replacing T with a space turns a value shaped like dateTtime into date time for display.
        vb.validityText.setText("课程有效期至" + comboDetail.getValidity().replace("T", " "));
        // A reload after login binds the teachers again.
        vb.teacherContainer.removeAllViews();
        if (comboDetail.getPublicTeacherDtos() != null) {
            for (int i = 0; i < comboDetail.getPublicTeacherDtos().size(); i++) {
                TeacherBean teacher = comboDetail.getPublicTeacherDtos().get(i);
                HeadView headView = new HeadView(mContext, teacher.getName(), teacher.getHeadPic());
                vb.teacherContainer.addView(headView);
            }
        }
        vb.priceText.setText(PriceUtils.isPriceHidden() ? "" : ("" + comboDetail.getCPrice()));

        if (!TextUtils.isEmpty(comboDetail.getFlags())) {
            vb.flagsContainer.setVisibility(View.VISIBLE);
            String flags = comboDetail.getFlags();
            // Example: flags A,B show as A  •  B in the row, and the dialog lists A and B as
            // separate items.
            String flagItems[] = flags.split(",");
            vb.flagsText.setText(flags.replaceAll(",", "  •  "));

            flagsDialog = new FlagsDialog(mContext);
            flagsDialog.setFlags(Arrays.asList(flagItems));

            ClickUtils.setOnClick(vb.flagsContainer, this::onFlagsClick);
        }

        // The SKU dialog is built only when a combo price list exists; it receives the title, base
        // price, price groups and discounts, and reports a chosen selection to createGroupOrder.
        if (comboDetail.getOrgMultiGroupPriceConfig() != null
                && comboDetail.getOrgMultiGroupPriceConfig().getComboPrices() != null) {
            skuDialog = new ComboSkuDialog(mContext);
            List<SkuBean> comboPrices = comboDetail.getOrgMultiGroupPriceConfig().getComboPrices();
            if (comboPrices != null) {

                skuDialog.setData(comboTitle, comboDetail.getCPrice(), comboPrices, comboDetail.getOrgMultiGroupPriceConfig().getDiscounts());
                skuDialog.setListener(this::createGroupOrder);
            }
        }

        // Titles and fragments are added in pairs so each tab index matches its page; the intro
        // tab appears only when detail text exists, giving two or three tabs.
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        if (!TextUtils.isEmpty(comboDetail.getDetail())) {
            titleList.add("课程介绍");
            fragmentList.add(ComboDetailHtmlFragment.newInstance());
        }
        titleList.add("课程目录");
        fragmentList.add(ComboSubjectPagerFragment.newInstance(comboId));

        titleList.add("主讲老师");
        fragmentList.add(ComboTeacherFragment.newInstance());

        MyCommonNavigator navigator = new MyCommonNavigator(mContext);
        navigator.setAdjustMode(true);
        titleAdapter = new TitleNavigatorAdapter(titleList, vb.viewPager);
        navigator.setAdapter(titleAdapter);
        vb.magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(vb.magicIndicator, vb.viewPager);
        TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        vb.viewPager.setAdapter(adapter);
        // One less than the page count keeps every page alive: with three tabs the limit is 2, so
        // switching tabs does not rebuild fragments.
        vb.viewPager.setOffscreenPageLimit(fragmentList.size() - 1);

    }


    /**
     * Called by the SKU dialog with the chosen items and their price; it packs the combo name,
     * cover and id with the items into a MultiGroup, logs it as JSON and opens the group order
     * confirmation.
     */
    private void createGroupOrder(List items, double price) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        MultiGroup multiGroup = new MultiGroup();
        multiGroup.setName(comboDetail.getName());
        multiGroup.setCover(comboDetail.getCoverPic());
        multiGroup.setMultiGroupId(comboDetail.getId());
        multiGroup.setItems(items);

        LogUtils.logInfo(JsonUtil.toJson(multiGroup));

        ConfirmOrderActivity.startForGroup(mContext, comboDetail.getAdminBaseResourceId(), "", multiGroup, price);

    }

    private void onFlagsClick(View view) {
        flagsDialog.show();
    }


    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        EventType type = msg.type;
        if (type == EventType.LOGIN_SUCCESS) {
            initData();
        } else if (type == EventType.COMBO_COURSE_HAS_FREE_VIDEO) {
            vb.freeVideoTag.setVisibility(View.VISIBLE);
        } else if (type == EventType.TO_BUY_COMBO) {
            if (skuDialog != null) {
                skuDialog.show();
            } else {
                ConfirmOrderActivity.startForCombo(mContext, comboDetail.getAdminBaseResourceId(), "");
            }

        }


    }
}
