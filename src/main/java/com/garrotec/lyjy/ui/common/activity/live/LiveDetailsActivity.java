/*
 * Shows a live course's details and sends the user to playback or to purchase. initView reads the
 * resource id and entry type from the intent and builds the dialogs; initData asks LivePresenter
 * for details, and showLiveDetails fills the header, teachers, lesson count, price and tabs, then
 * asks ActivityPresenter for marketing info. showActivity receives that info and sets activityId,
 * marketingType and the promotion views. With entry type "1" and a live id, showLiveDetails opens
 * that lesson at once or shows the purchase prompt. Lesson taps arrive as ENTER_LIVE_PLAY events,
 * LOGIN_SUCCESS reloads the details, and every purchase action checks login first.
 */
package com.garrotec.lyjy.ui.common.activity.live;

import app.click.ClickUtils;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import app.adapter.pager.LiveDetailsPagerAdapter;
import app.annotation.BindField;
import databinding.ActivityLiveDetailsBinding;
import app.dialog.GroupPurchaseDialog;
import dialog.LimitedPurchaseDialog;
import app.dialog.PopupDialog;
import app.dialog.PromptDialog;
import app.event.EventMessage;
import app.event.EventType;
import app.brivevio.detail.DetailHtmlFragment;
import app.brivevio.detail.LiveChapterFragment;
import app.presenter.ActivityPresenter;
import app.presenter.LivePresenter;
import app.ui.view.ActivityView;
import app.ui.view.LiveView;
import util.CouponUtils;
import app.util.LogUtils;
import app.util.LoginNavigator;
import app.util.PriceUtils;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.ui.main.home.model.AcitivtyBean;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.order.PaymentActivity;
import com.garrotec.lyjy.widget.HeadView;

import live.download.LiveDownloadFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveDetailsActivity extends BaseActivity<ActivityLiveDetailsBinding> implements LiveView, ActivityView {
    @BindField
    public LivePresenter livePresenter;
    @BindField
    public ActivityPresenter activityPresenter;

    /**
     * Course id from the AdminBaseResourceId extra; it is used for every load and is passed on to
     * play, order and payment screens.
     */
    public String baseResourceId;
    /**
     * "1" means the screen was opened for one live lesson, named by pendingLiveId; an empty extra
     * falls back to "0".
     */
    public String entryType = "0";
    /**
     * Static, so it outlives the screen; it is written only when the entry type is "1", and it is
     * read only under that same check.
     */
    public static String pendingLiveId = "";
    /**
     * Static; set to the chapter index of the lesson matched in showLiveDetails, and not read in
     * this class.
     */
    public static int liveChapterIndex = 0;

    public LiveDetailsBean liveDetails;
    public PagerAdapter pagerAdapter;
    public AcitivtyBean activityBean;    //活动信息
    /**
     * Distributor level from preferences, -1 when absent; showActivity uses it to pick a share
     * proportion.
     */
    public int userLevel;
    /**
     * -1 means no promotion has set a type yet; coupons set it only while it is still -1.
     */
    public int marketingType = -1;     //活动类型
    /**
     * A price of 0 is treated like a purchased course: play is allowed and the price row is
     * hidden.
     */
    public double coursePrice;
    public boolean isPurchased;
    /**
     * When false, the buy button only shows a toast.
     */
    public boolean onSale;
    /**
     * activityId is static and is passed to the order and payment screens. Each screen starts it
     * at "", and it is reset to "" when the activity info is null.
     */
    public static String activityId = "";
    public PromptDialog purchaseDialog;
    public GroupPurchaseDialog groupDialog;
    public LimitedPurchaseDialog limitedDialog;
    /**
     * Group price taken from the groups promotion in showActivity.
     */
    public int headsPrice;     //成团价格

    @Override
    public void onLiveDetailsError(int code, String message) {
        showNetError(message);
    }

    @Override
    public void onLiveUrlError(int code, String message) {
        showNetError(message);
    }

    /**
     * The tab order is catalog, then details, then download. The details tab is added only when
     * the detail HTML is non-empty, so the list holds two or three tabs.
     */
    public final List<FragmentInfo> buildFragmentList() {
        List<FragmentInfo> tabs = new ArrayList<>();
        tabs.add(new FragmentInfo("课程目录", LiveChapterFragment.class));
        if (liveDetails != null && liveDetails.getOrganizationBaseResourceOutPutDto() != null && !TextUtils.isEmpty(liveDetails.getOrganizationBaseResourceOutPutDto().getDetail())) {
            tabs.add(new FragmentInfo("课程详情", DetailHtmlFragment.class));
        }
        tabs.add(new FragmentInfo("下载", LiveDownloadFragment.class));
        return tabs;
    }

    /**
     * 初始化ViewPager+Adapter+TabLayout
     */
    public final void setupViewPager() {
        // The adapter is rebuilt on every showLiveDetails, including the reload after login.
        pagerAdapter = new LiveDetailsPagerAdapter(getSupportFragmentManager(), null, buildFragmentList());

        // The offscreen limit equals the page count, so every tab fragment stays alive while the
        // user switches tabs.
        vb.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        vb.viewPager.setAdapter(pagerAdapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }

    @Override
    public void showLiveDetails(LiveDetailsBean liveDetailsBeans) {
        liveDetails = liveDetailsBeans;
        LiveDetailsBean.BaseResource baseResource = liveDetailsBeans.getOrganizationBaseResourceOutPutDto();
        coursePrice = baseResource.getcPrice();
        isPurchased = liveDetailsBeans.isBuy();
        LogUtils.logInfo("cPrice>>" + coursePrice + ",isBuy>>" + isPurchased);
        onSale = liveDetailsBeans.getOrganizationBaseResourceOutPutDto().isSale();
        // Deep entry: the lesson with pendingLiveId is looked for across all chapters.
        if (entryType.equalsIgnoreCase("1") && !TextUtils.isEmpty(pendingLiveId)) {
            boolean found = false;
            // The labeled loop stops the search at the first matching lesson.
            findLiveId:
            for (int i = 0; i < liveDetailsBeans.getAdminLiveDetailOutPutDto().getLiveChapters().size(); i++) {
                if (found) {
                    break findLiveId;
                }
                List<LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos> liveVideos = liveDetailsBeans.getAdminLiveDetailOutPutDto().getLiveChapters().get(i).getLiveVideos();
                for (int k = 0; k < liveVideos.size(); k++) {
                    if (pendingLiveId.equalsIgnoreCase(liveVideos.get(k).getId())) {
                        liveChapterIndex = i;
                        //免费、已购或价格为0的课程
                        if (liveVideos.get(k).isFree() || isPurchased || coursePrice == 0) {
                            Intent intent = new Intent(mContext, LivePlayActivity.class);
                            intent.putExtra("AdminBaseResourceId", baseResourceId);
                            intent.putExtra("type", "1");
                            intent.putExtra("liveId", pendingLiveId);
                            startActivity(intent);
                            // The transition is overridden to 0 both before and after finish, so
                            // the jump into play shows no animation.
                            overridePendingTransition(0, 0);
                            finish();
                            overridePendingTransition(0, 0);
                        } else {
                            purchaseDialog.show();
                        }
                        found = true;
                        break findLiveId;
                    }
                }
            }
        }
        // These steps run even after the jump above, because finish does not return from the
        // method.
        vb.contentLayout.setVisibility(View.VISIBLE);
        vb.bottomLayout.setVisibility(View.VISIBLE);
        vb.headerLayout.setVisibility(View.VISIBLE);
        //加载活动信息
        activityPresenter.loadActivityInfo(baseResourceId);
        vb.nameView.setText(baseResource.getName());
        if (!TextUtils.isEmpty(baseResource.getResourceUpdateStatusName())) {
            vb.updateStatusView.setText(baseResource.getResourceUpdateStatusName());
        }
        // Counts lesson entries over all chapters; chapters holding 3 and 2 videos give 5.
        int totalHours = 0;
        for (int i = 0; i < liveDetailsBeans.getAdminLiveDetailOutPutDto().getLiveChapters().size(); i++) {
            List<LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos> liveVideos = liveDetailsBeans.getAdminLiveDetailOutPutDto().getLiveChapters().get(i).getLiveVideos();
            for (int k = 0; k < liveVideos.size(); k++) {
                totalHours++;
            }
        }
        vb.totalHoursView.setText("总共" + totalHours + "课时");
        vb.hoursView.setText("/" + totalHours + "课时");
        //显示页面教师信息
        // A reload after login binds the teachers again.
        vb.teacherLayout.removeAllViews();
        // Teacher heads are added only when the list is present; a null list leaves the layout
        // empty.
        if (liveDetailsBeans.getOrganizationBaseResourceOutPutDto().getPublicTeacherDtos() != null) {
            for (int i = 0; i < liveDetailsBeans.getOrganizationBaseResourceOutPutDto().getPublicTeacherDtos().size(); i++) {
                HeadView headView = new HeadView(mContext, liveDetailsBeans.getOrganizationBaseResourceOutPutDto().getPublicTeacherDtos().get(i).getNameX(), liveDetailsBeans.getOrganizationBaseResourceOutPutDto().getPublicTeacherDtos().get(i).getHeadPic());
                vb.teacherLayout.addView(headView);
            }
        }
        // The price row appears only for an unbought, non-zero course, and PriceUtils can still
        // hide it; otherwise the button reads 去学习.
        if (!isPurchased && coursePrice != 0) {
            vb.priceLayout.setVisibility(PriceUtils.isPriceHidden() ? View.GONE : View.VISIBLE);
            vb.priceText.setText(coursePrice + "");
        } else {
            vb.priceLayout.setVisibility(View.GONE);
            vb.buyButton.setText("去学习");
        }
        setupViewPager();
    }

    @Override
    public void showLiveUrl(LiveUrlBean liveUrlBean) {

    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        EventType type = msg.type;
        // msg.data holds the tapped lesson. The payload text 进入直播 picks live mode, type "1" with
        // the live id; any other text picks replay, type "0" with a VideoBean.
        if (type == EventType.ENTER_LIVE_PLAY) {
            LogUtils.logInfo(String.valueOf(msg.payload));
            LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos liveVideos = (LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos) msg.data;
            //liveVideos.isFree()：免费
            if (liveVideos.isFree() || isPurchased || coursePrice == 0) {
                Intent intent = new Intent(mContext, LivePlayActivity.class);
                intent.putExtra("AdminBaseResourceId", liveVideos.getBaseResourceId());
                if (String.valueOf(msg.payload).equals("进入直播")) {
                    intent.putExtra("type", "1");
                    intent.putExtra("liveId", liveVideos.getId());
                } else {
                    intent.putExtra("type", "0");
                    VideoBean videoBean = new VideoBean();
                    videoBean.setVideoId(liveVideos.getId());
                    videoBean.setAdminBaseResourceId(liveVideos.getBaseResourceId());
                    intent.putExtra("savePlayRecord", videoBean);
                }
                startActivity(intent);
            } else {
                // When single-course sale is disabled in preferences, the user gets a toast
                // instead of the purchase prompt.
                if (!SpUtils.getBoolean("disableSaleSingleCourse")) {
                    purchaseDialog.show();
                } else {
                    ToastUtils.show(mContext, "您还未购买课程");
                }
            }
        } else if (type == EventType.LOGIN_SUCCESS) {
            // After login the details are loaded again, so isPurchased and the price refresh.
            initData();
        }
    }

    @Override
    public void initClick() {
        //立即购买
        ClickUtils.setOnClick(vb.buyButton, this::onBuyClick);
        // Confirming the purchase prompt opens the order screen with the current activityId.
        purchaseDialog.setConfirmListener(this::onConfirmOrder);

        //弹出窗
        PopupDialog popupDialog = new PopupDialog(mContext);
        ClickUtils.setOnClick(vb.popupButton, view -> showPopup(popupDialog, view));

        //优惠券
        ClickUtils.setOnClick(vb.couponButton, this::onCouponClick);

        //拼团
        ClickUtils.setOnClick(vb.groupButton, this::onGroupClick);

        //限时购
        ClickUtils.setOnClick(vb.limitedButton, this::onLimitedClick);

        // The pay action in the limited dialog leads to the payment screen.
        limitedDialog.setOnPayListener(this::onPaymentClick);
    }

    @Override
    public void initData() {
        livePresenter.loadLiveDetails(baseResourceId);
    }

    @Override
    public void initView() {
        groupDialog = new GroupPurchaseDialog(this);
        limitedDialog = new LimitedPurchaseDialog(this);

        userLevel = SpUtils.getInt("level", -1);
        purchaseDialog = new PromptDialog(mContext);
        baseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
        activityId = "";
        // Null or empty type becomes "0", so the equalsIgnoreCase calls below never see null.
        entryType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(entryType)) {
            entryType = "0";
        }
        if (entryType.equalsIgnoreCase("1")) {
            pendingLiveId = getIntent().getStringExtra("liveId");
        }

        // The original price is drawn struck through; it is filled by the seckill branch of
        // showActivity.
        vb.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        buildFragmentList();

        // With single-course sale disabled, the buy button is hidden from the start.
        if (SpUtils.getBoolean("disableSaleSingleCourse"))
            vb.buyButton.setVisibility(View.GONE);
    }

    @Override
    public void initViewBinding() {
        vb = ActivityLiveDetailsBinding.inflate(LayoutInflater.from(this));
    }

    /**
     * Checks run in order: login, then details loaded, then onSale. A bought or free course then
     * opens replay play (type "0"); otherwise the order screen opens with activityId, which is ""
     * when no promotion set it.
     */
    private void onBuyClick(View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        if (liveDetails == null) {
            return;
        }
        if (!onSale) {
            ToastUtils.show(this, "本课程暂不支持单独购买！");
            return;
        }
        if (isPurchased || coursePrice == 0) {
            Intent intent = new Intent(mContext, LivePlayActivity.class);
            intent.putExtra("AdminBaseResourceId", baseResourceId);
            intent.putExtra("type", "0");
            mContext.startActivity(intent);
        } else {
            ConfirmOrderActivity.start(this, baseResourceId, activityId);
        }
    }

    private void onConfirmOrder() {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        ConfirmOrderActivity.start(this, baseResourceId, activityId);
    }

    public static void showPopup(PopupDialog popupDialog, View view) {
        popupDialog.show();
    }

    /**
     * Coupons can be shown only once showActivity has stored the activity info.
     */
    private void onCouponClick(View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        if (activityBean != null) {
            CouponUtils.showCouponDialog(this, activityBean.getCoupons());
        }
    }

    private void onGroupClick(View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }

        groupDialog.show();
    }

    private void onLimitedClick(View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        limitedDialog.show();
    }

    private void onPaymentClick() {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        PaymentActivity.start(this, baseResourceId, activityId, "");
    }

    @Override
    public void showActivity(AcitivtyBean activityInfo) {
        activityBean = activityInfo;
        if (activityInfo != null) {
            //分享
            if (activityInfo.getShare() != null) {
                marketingType = activityInfo.getShare().getMarketingTypeEnum();
                SpUtils.putInt("marketingTypeEnum", marketingType);
                List<AcitivtyBean.Share.ActivityDetial.ProportionDto> proportions = activityInfo.getShare().getActivityDetial().getProportionDto();
                vb.shareLayout.setVisibility(View.VISIBLE);
                // The pattern "#.00" always prints two decimals and drops a leading zero; 100 ×
                // 0.05 prints "5.00", and 0.5 prints ".50".
                NumberFormat numberFormat = new DecimalFormat("#.00");
                // Only a proportion whose level equals the user's level sets the text; if none
                // matches, the text keeps its layout value.
                if (userLevel != -1) {
                    for (AcitivtyBean.Share.ActivityDetial.ProportionDto proportion : proportions) {
                        if (userLevel == proportion.getLevel()) {
                            vb.shareEarnText.setText("分享赚" + numberFormat.format(coursePrice * proportion.getDirectProportion()) + "元");
                        }
                    }
                } else {
                    // With no stored level, the last proportion entry is used; e.g. price 199 with
                    // proportion 0.1 gives 分享赚19.90元.
                    vb.shareEarnText.setText("分享赚" + numberFormat.format(coursePrice * proportions.get(proportions.size() - 1).getDirectProportion()) + "元");
                }
            } else if (activityInfo.getGroups() != null) {
                activityId = activityInfo.getGroups().getActivityId();
                marketingType = activityInfo.getGroups().getMarketingTypeEnum();
                SpUtils.putInt("marketingTypeEnum", marketingType);
                headsPrice = activityInfo.getGroups().getActivityDetial().getHeadsPrice();
                vb.groupLayout.setVisibility(View.VISIBLE);
                int groupSum = activityInfo.getGroups().getActivityDetial().getActivityItemGroupPurchaseDetail().size();
                vb.groupCountText.setText("现有" + groupSum + "组拼团，可直接参与");
                vb.headsPriceText.setText("￥" + activityInfo.getGroups().getActivityDetial().getHeadsPrice());
                vb.groupNumText.setText(activityInfo.getGroups().getActivityDetial().getGroupNum() + "");
                // The end time is split on "T" and shown as date, a space, then time; a value with
                // no "T" makes index 1 out of range.
                String endTime = "活动至：" + activityInfo.getGroups().getActivityDetial().getEndTime().split("T")[0] + " " + activityInfo.getGroups().getActivityDetial().getEndTime().split("T")[1];
                vb.endTimeText.setText(endTime);

                //填充拼团信息
                groupDialog.setData(activityInfo.getGroups().getActivityDetial().getActivityItemGroupPurchaseDetail(), baseResourceId, activityId);
            } else if (activityInfo.getLimiteds() != null) {
                activityId = activityInfo.getLimiteds().getActivityId();
                marketingType = activityInfo.getLimiteds().getMarketingTypeEnum();
                SpUtils.putInt("marketingTypeEnum", marketingType);
                vb.priceText.setText(activityInfo.getLimiteds().getActivityDetial().getActivityPrice() + "");
                vb.activityTagView.setVisibility(View.VISIBLE);
            } else if (activityInfo.getSeckill() != null) {
                activityId = activityInfo.getSeckill().getActivityId();
                marketingType = activityInfo.getSeckill().getMarketingTypeEnum();
                SpUtils.putInt("marketingTypeEnum", marketingType);
                //秒杀
                if (activityInfo.getSeckill().getActivityDetial().isEnableHot()) {
                    vb.hotLayout.setVisibility(View.VISIBLE);
                    vb.activityPriceText.setText("秒杀价：" + activityInfo.getSeckill().getActivityDetial().getActivityPrice() + "元");
                    // Date and time are joined here without a separator, unlike the group end
                    // time.
                    String activityTime = activityInfo.getSeckill().getActivityDetial().getBeginTime().split("T")[0] + activityInfo.getSeckill().getActivityDetial().getBeginTime().split("T")[1];
                    vb.activityTimeText.setText(activityTime);
                } else {
                    vb.activityTagView.setText("秒杀");
                    vb.activityTagView.setVisibility(View.VISIBLE);
                    vb.seckillLayout.setVisibility(View.VISIBLE);
                    vb.activityPriceText.setText(activityInfo.getSeckill().getActivityDetial().getActivityPrice());
                    vb.seckillPriceText.setText(coursePrice + "");
                    vb.priceText.setText(activityInfo.getSeckill().getActivityDetial().getActivityPrice());
                    vb.originalPriceText.setText(coursePrice + "");
                    vb.countdownView.startCountDown(activityInfo.getSeckill().getActivityDetial().getLeftSec());
                }
            }

            // Coupons show the coupon button, and they set marketingType only when no promotion
            // above has set it.
            if (activityInfo.getCoupons() != null && activityInfo.getCoupons().size() > 0) {
                if (marketingType == -1) {
                    marketingType = activityInfo.getCoupons().get(0).getMarketingTypeEnum();
                    SpUtils.putInt("marketingTypeEnum", marketingType);
                }

                vb.couponButton.setVisibility(View.VISIBLE);
            }
        } else {
            // With no activity info, the stored marketing type goes back to -1 and activityId to
            // "", so the order screens receive no promotion.
            SpUtils.putInt("marketingTypeEnum", -1);
            activityId = "";
        }
    }
}
