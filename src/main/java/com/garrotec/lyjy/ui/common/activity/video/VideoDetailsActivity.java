/*
 * Shows one course's detail page and routes the user to buying it or studying it. initView reads
 * the resource id and the MG_ID and G_ID extras from the intent, and initData asks the course
 * presenter for details and, only when logged in, for the favorite state. showCourseDetails fills
 * the price, bought and on-sale fields, the lesson count and the first video id, then builds the
 * tabs. When no MG_ID was passed it also requests activity info. showActivity then overrides the
 * shown price and sets activityId and marketingType, which the buy, coupon, group and payment
 * actions read. A login-success event reruns initData so both loads repeat with the new session.
 */
package com.garrotec.lyjy.ui.common.activity.video;

import app.click.ClickUtils;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;
import com.garrotec.lyjy.ui.main.home.model.AcitivtyBean;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.order.PaymentActivity;
import com.garrotec.lyjy.widget.HeadView;

import app.annotation.BindField;
import app.adapter.pager.CoursePagerAdapter;
import databinding.VideoDetailsBinding;
import app.dialog.GroupPurchaseDialog;
import app.dialog.PopupDialog;
import dialog.SharePopup;
import app.event.EventMessage;
import app.event.EventType;
import app.brivevio.detail.DetailHtmlFragment;
import app.brivevio.detail.DetailsFragment;
import app.brivevio.detail.VideoCatalogFragment;
import app.presenter.ActivityPresenter;
import app.ui.presenter.CoursePresenter;
import app.ui.view.ActivityView;
import util.CouponUtils;
import app.util.LogUtils;
import app.util.LoginNavigator;
import app.util.PriceUtils;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import app.ui.course.CourseView;

import videodownload.VideoDownLoadFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailsActivity extends BaseActivity<VideoDetailsBinding> implements CourseView, ActivityView {

    @BindField
    public CoursePresenter presenter;
    /**
     * Mirrors the server's favorite state. toggleCollect chooses add or remove from it, and it
     * changes only through showCollected or the two favorite success callbacks.
     */
    public boolean collected = false;
    public CourseDetailsBean courseDetails;
    public AcitivtyBean activityBean;
    /**
     * -1 means no marketing activity. showActivity overwrites it branch by branch, so the last
     * branch reached wins, and coupons set it only while it is still -1.
     */
    public int marketingType = -1;
    /**
     * Null until course details arrive, yet it is already passed to addFavorite.
     */
    public String resourceType;
    public String resourceId;
    /**
     * Static, so the play screen's catalog reads it too. Each screen starts it at "" and
     * showActivity sets it from the course's own activity. Both the order and the payment
     * screens receive it.
     */
    public static String activityId = "";
    /**
     * isBought, price and isOnSale come from the latest showCourseDetails and decide both the buy
     * button's label and its target.
     */
    public boolean isBought;
    public double price;
    /**
     * Group-buy price, taken from the groups activity in showActivity.
     */
    public int headsPrice;
    public boolean isOnSale;
    /**
     * The "" defaults are replaced in initView by getStringExtra, which yields null for a missing
     * extra. videoId holds the first video of the first chapter.
     */
    public String mgId = "", gId = "", videoId = "";
    public GroupPurchaseDialog groupDialog;
    public SharePopup sharePopup;
    @BindField
    public ActivityPresenter activityPresenter;

    /**
     * -1 when no level is stored; showActivity then falls back to the last proportion entry.
     */
    public int userLevel;

    @Override
    public void initView() {
        // All three extras are forwarded unchanged to the play screen by buyOrStudy.
        resourceId = getIntent().getStringExtra("AdminBaseResourceId");
        mgId = getIntent().getStringExtra("MG_ID");
        gId = getIntent().getStringExtra("G_ID");
        LogUtils.logInfo(resourceId + "," + mgId + "," + gId);
        // Cleared on every open so an activity id left by an earlier course screen is not sent
        // with this course's order.
        activityId = "";
        groupDialog = new GroupPurchaseDialog(this);
        userLevel = SpUtils.getInt("level", -1);
        if (UserSession.isVip() || UserSession.isStaff()) {
            vb.llShareEarn.setVisibility(View.VISIBLE);
        }
        boolean disableSale = SpUtils.getBoolean("disableSaleSingleCourse");
        if (disableSale)
            vb.tvBuy.setVisibility(View.GONE);
    }

    @Override
    public void initViewBinding() {
        vb = VideoDetailsBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initData() {
        // Also rerun from handleEventMsg after login, so the details, including isBought, are
        // fetched again.
        presenter.loadCourseDetails(resourceId);
        // Guests never ask, so collected stays false and the empty icon remains.
        if (UserSession.isLogin()) presenter.checkCollected(resourceId);
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.llCollect, this::toggleCollect);
        ClickUtils.setOnClick(vb.tvBuy, this::buyOrStudy);
        // One dialog is created per initClick and reused on every tap.
        PopupDialog dialog = new PopupDialog(mContext);
        ClickUtils.setOnClick(vb.llPopup, view -> showDialog(dialog, view));
        ClickUtils.setOnClick(vb.llCoupon, this::showCoupons);
        ClickUtils.setOnClick(vb.llJoinGroup, this::showGroupDialog);
        ClickUtils.setOnClick(vb.llShare, this::showSharePopup);
        // The share popup's share action leads to goPayment, not to a share target.
        sharePopup = new SharePopup(this);
        sharePopup.setOnShareClick(this::goPayment);
    }

    /**
     * Only sends the request; the icon and the collected flag change in onAddFavoriteSuccess or
     * onRemoveFavoriteSuccess.
     */
    private void toggleCollect(View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        if (collected) {
            presenter.removeFavorite(resourceId);
        } else {
            presenter.addFavorite(resourceId, resourceType);
        }
    }

    /**
     * Checks run in order: login, details loaded, on sale, then payment. A course with price 0
     * opens the play screen even if not bought. A bought course that is not on sale stops at the
     * toast, because the sale check comes first.
     */
    private void buyOrStudy(View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        if (courseDetails == null) return;
        if (!isOnSale) {
            ToastUtils.show(this, "本课程暂不支持单独购买！");
            return;
        }
        if (!isBought && price != 0) {
            ConfirmOrderActivity.start(this, resourceId, activityId);
        } else {
            startActivity(new Intent(mContext, VideoPlayActivity.class)
                    .putExtra("AdminBaseResourceId", resourceId)
                    .putExtra("MG_ID", mgId)
                    .putExtra("G_ID", gId)
                    .putExtra("V_ID", videoId)
            );
        }
    }

    public static void showDialog(PopupDialog dialog, View view) {
        dialog.show();
    }

    /**
     * Does nothing when activity info never arrived, for instance when MG_ID was passed and
     * loadActivityInfo was skipped.
     */
    private void showCoupons(View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        if (activityBean != null) {
            CouponUtils.showCouponDialog(this, activityBean.getCoupons());
        }
    }

    /**
     * The dialog's groups come from showActivity's setData; before that it shows whatever data it
     * holds.
     */
    private void showGroupDialog(View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        groupDialog.show();
    }

    private void showSharePopup(View view) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        sharePopup.show();
    }


    /**
     * Passes the current activityId, which showActivity may have set, and an empty third argument.
     */
    private void goPayment() {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(mContext);
            return;
        }
        PaymentActivity.start(this, resourceId, activityId, "");
    }

    @Override
    public void showCourseDetailsError(int code, String message) {
        showNetError(message);
    }

    @Override
    public void showHotCoursesError(int code, String message) {

    }

    /**
     * Called for the initial check; later changes come from the favorite success callbacks.
     */
    @Override
    public void showCollected(Boolean collect) {
        collected = collect;
        if (collect)
            vb.ivCollect.setImageResource(R.mipmap.icon_collection);
        else
            vb.ivCollect.setImageResource(R.mipmap.icon_uncollection);
    }

    @Override
    public void showCourseDetails(CourseDetailsBean courseDetails) {
        vb.llContent.setVisibility(View.VISIBLE);
        // Marketing activities are requested only when the screen was opened without an MG_ID.
        // showActivity reads price, which is assigned a few lines after this request is issued.
        if (TextUtils.isEmpty(mgId)) {
            activityPresenter.loadActivityInfo(resourceId);
        }
        this.courseDetails = courseDetails;
        price = courseDetails.getOrganizationBaseResourceOutPutDto().getcPrice();
        isBought = courseDetails.isBuy();
        isOnSale = courseDetails.getOrganizationBaseResourceOutPutDto().isSale();
        resourceType = courseDetails.getOrganizationBaseResourceOutPutDto().getResourceTypeEnum();
        vb.tvCourseName.setText(courseDetails.getOrganizationBaseResourceOutPutDto().getName());
        if (!TextUtils.isEmpty(courseDetails.getOrganizationBaseResourceOutPutDto().getResourceUpdateStatusName())) {
            vb.tvUpdateStatus.setText(courseDetails.getOrganizationBaseResourceOutPutDto().getResourceUpdateStatusName());
        }
        // A reload after login binds the teachers again.
        vb.llTeachers.removeAllViews();
        if (courseDetails.getOrganizationBaseResourceOutPutDto().getPublicTeacherDtos() != null) {
            for (int i = 0; i < courseDetails.getOrganizationBaseResourceOutPutDto().getPublicTeacherDtos().size(); i++) {
                HeadView headView = new HeadView(mContext, courseDetails.getOrganizationBaseResourceOutPutDto().getPublicTeacherDtos().get(i).getNameX(), courseDetails.getOrganizationBaseResourceOutPutDto().getPublicTeacherDtos().get(i).getHeadPic());
                vb.llTeachers.addView(headView);
            }
        }
        // Counts every video across all chapters, but only when the first chapter has at least one
        // video. Example: chapters with 3, 0 and 2 videos give 5. If the first chapter is empty,
        // count stays 0 and videoId stays unchanged.
        int count = 0;
        if (courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size() > 0 && courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(0).getAdminCourseVideo().size() > 0) {
            videoId = courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(0).getAdminCourseVideo().get(0).getId();
            for (int i = 0; i < courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size(); i++) {
                for (int x = 0; x < courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i).getAdminCourseVideo().size(); x++) {
                    count++;
                }
            }
        }
        vb.tvTotalLessons.setText("总共" + count + "课时");
        vb.tvLessonCount.setText("/" + count + "课时");

        // Same condition as in buyOrStudy, so the label "去学习" appears exactly when a tap opens the
        // play screen.
        if (!isBought && price != 0) {
            vb.llPrice.setVisibility(PriceUtils.isFree() ? View.GONE : View.VISIBLE);
            // Writes the raw double, so 99 shows as "99.0". A seckill or limited activity later
            // overwrites this text.
            vb.tvPrice.setText("" + price);
        } else {
            vb.llPrice.setVisibility(View.GONE);
            vb.tvBuy.setText("去学习");
        }
        // Runs on every details load, including the reload after login, so the tabs are rebuilt
        // from the new data.
        setupViewPager();
    }

    /**
     * The offscreen limit equals the tab count, so every tab fragment is kept alive once created.
     * With four tabs the limit is 4.
     */
    public final void setupViewPager() {
        List<FragmentInfo> fragments = buildTabs();
        PagerAdapter adapter = new CoursePagerAdapter<>(getSupportFragmentManager(), fragments, null);
        vb.viewPager.setOffscreenPageLimit(adapter.getCount());
        vb.viewPager.setAdapter(adapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }

    /**
     * When details exist, the catalog and download tabs are always added. "课程详情" needs non-empty
     * HTML detail and "课程讲义" needs at least one chapter. Without details the list is empty.
     */
    public final List<FragmentInfo> buildTabs() {
        List<FragmentInfo> fragments = new ArrayList<>();
        if (courseDetails != null && courseDetails.getOrganizationBaseResourceOutPutDto() != null) {
            fragments.add(new FragmentInfo("课程目录", VideoCatalogFragment.class));
            if (!TextUtils.isEmpty(courseDetails.getOrganizationBaseResourceOutPutDto().getDetail())) {
                fragments.add(new FragmentInfo("课程详情", DetailHtmlFragment.class));
            }
            if (courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter() != null && courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size() > 0) {
                fragments.add(new FragmentInfo("课程讲义", DetailsFragment.class));
            }
            fragments.add(new FragmentInfo("下载", VideoDownLoadFragment.class));
        }
        return fragments;
    }

    @Override
    public void showHotCourses(CourseListBean body) {

    }

    public void onActivityFailed(int code, String message) {

    }

    @Override
    public void onAddFavoriteSuccess() {
        collected = true;
        ToastUtils.show(this, "收藏成功！");
        vb.ivCollect.setImageResource(R.mipmap.icon_collection);
    }

    @Override
    public void onRemoveFavoriteSuccess() {
        collected = false;
        ToastUtils.show(this, "取消收藏！");
        vb.ivCollect.setImageResource(R.mipmap.icon_uncollection);
    }

    @Override
    public void showAddFavoriteError(int code, String message) {
        showNetError(message);
    }

    @Override
    public void showRemoveFavoriteError(int code, String message) {
        showNetError(message);
    }

    /**
     * Only LOGIN_SUCCESS triggers a reload here; every other event is left to the base class.
     */
    @Override
    public void handleEventMsg(EventMessage eventMessage) {
        super.handleEventMsg(eventMessage);
        if (eventMessage.type == EventType.LOGIN_SUCCESS) {
            initData();
        }
    }

    /**
     * A null bean resets the stored marketing type to -1 and clears activityId. A non-null bean
     * shows the activity row and applies each present activity in turn.
     */
    @Override
    public void showActivity(AcitivtyBean bean) {
        activityBean = bean;
        if (bean != null) {
            vb.llActivity.setVisibility(View.VISIBLE);
            if (bean.getShare() != null) {
                marketingType = bean.getShare().getMarketingTypeEnum();
                // Each branch writes marketingType to SpUtils right after setting it, so the
                // stored value always matches the field.
                SpUtils.putInt("marketingTypeEnum", marketingType);
                List<AcitivtyBean.Share.ActivityDetial.ProportionDto> proportions = bean.getShare().getActivityDetial().getProportionDto();
                // Two fixed decimals. Example: price 100 with proportion 0.15 gives "15.00".
                NumberFormat numberFormat = new DecimalFormat("#.00");
                if (userLevel != -1) {
                    // When several proportions share the user's level the last one wins; with no
                    // match the text is left as it was.
                    for (AcitivtyBean.Share.ActivityDetial.ProportionDto proportion : proportions) {
                        if (userLevel == proportion.getLevel()) {
                            vb.tvShareEarn.setText("分享赚" + numberFormat.format(price * proportion.getDirectProportion()) + "元");
                        }
                    }
                } else {
                    // Without a known user level, the last proportion entry is used
                    vb.tvShareEarn.setText("分享赚" + numberFormat.format(price * proportions.get(proportions.size() - 1).getDirectProportion()) + "元");
                }
            }
            if (bean.getGroups() != null) {
                // The groups activity id is replaced below if a seckill or limited activity is
                // also present.
                activityId = bean.getGroups().getActivityId();
                marketingType = bean.getGroups().getMarketingTypeEnum();
                SpUtils.putInt("marketingTypeEnum", marketingType);
                headsPrice = bean.getGroups().getActivityDetial().getHeadsPrice();
                vb.llGroupBuy.setVisibility(View.VISIBLE);
                int groupNum = bean.getGroups().getActivityDetial().getActivityItemGroupPurchaseDetail().size();
                String buyerText = "现有" + groupNum + "组拼团，可直接参与";
                vb.tvGroupCount.setText(buyerText);
                vb.tvHeadsPrice.setText("￥" + bean.getGroups().getActivityDetial().getHeadsPrice());
                vb.tvGroupNum.setText(bean.getGroups().getActivityDetial().getGroupNum() + "");
                // Takes characters 5–9 and 11–15 of endTime, which for a yyyy-MM-ddTHH:mm… value
                // are the month-day and the hour:minute.
                String timeText = "活动至：" + bean.getGroups().getActivityDetial().getEndTime().substring(5, 10) + " " + bean.getGroups().getActivityDetial().getEndTime().substring(11, 16);
                vb.tvActivityEndTime.setText(timeText);
                // The join-group row appears only when at least one open group exists.
                vb.llJoinGroup.setVisibility(groupNum > 0 ? View.VISIBLE : View.GONE);
                groupDialog.setData(bean.getGroups().getActivityDetial().getActivityItemGroupPurchaseDetail(), resourceId, activityId);
            }
            // Seckill takes precedence over a limited-time offer because of the else-if. Either
            // one's activityId replaces the groups id.
            if (bean.getSeckill() != null) {
                activityId = bean.getSeckill().getActivityId();
                marketingType = bean.getSeckill().getMarketingTypeEnum();
                SpUtils.putInt("marketingTypeEnum", marketingType);
                // enableHot shows only an upcoming notice with the begin time. The date and time
                // parts around "T" are joined with no separator.
                if (bean.getSeckill().getActivityDetial().isEnableHot()) {
                    vb.llSeckillNotice.setVisibility(View.VISIBLE);
                    vb.tvSeckillPrice.setText("秒杀价：" + bean.getSeckill().getActivityDetial().getActivityPrice() + "元");
                    String timeText = bean.getSeckill().getActivityDetial().getBeginTime().split("T")[0] + bean.getSeckill().getActivityDetial().getBeginTime().split("T")[1];
                    vb.tvSeckillTime.setText(timeText);
                } else {
                    vb.tvActivityTag.setText("秒杀");
                    vb.tvActivityTag.setVisibility(View.VISIBLE);
                    vb.llSeckill.setVisibility(View.VISIBLE);
                    vb.tvSeckillPrice.setText(bean.getSeckill().getActivityDetial().getActivityPrice() + "");
                    vb.tvSeckillOriginalPrice.setText("￥" + price);
                    // setFlags replaces all paint flags with strike-through plus anti-alias, so
                    // the original price is drawn crossed out.
                    vb.tvSeckillOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    vb.tvPrice.setText(bean.getSeckill().getActivityDetial().getActivityPrice() + "");
                    vb.tvOriginalPrice.setText("￥" + price);
                    vb.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // The countdown starts from the seconds left that the server reports.
                    vb.countDownView.startCountDown(bean.getSeckill().getActivityDetial().getLeftSec());
                }
            } else if (bean.getLimiteds() != null) {
                // A limited offer changes only the shown price and the tag, with no countdown or
                // struck original price.
                activityId = bean.getLimiteds().getActivityId();
                marketingType = bean.getLimiteds().getMarketingTypeEnum();
                SpUtils.putInt("marketingTypeEnum", marketingType);
                vb.tvPrice.setText(bean.getLimiteds().getActivityDetial().getActivityPrice() + "");
                vb.tvActivityTag.setVisibility(View.VISIBLE);
            }
            // Coupons never override a marketing type set by share, groups, seckill or limited
            // above.
            if (bean.getCoupons() != null && bean.getCoupons().size() > 0) {
                if (marketingType==-1){
                    marketingType = bean.getCoupons().get(0).getMarketingTypeEnum();
                    SpUtils.putInt("marketingTypeEnum", marketingType);
                }
                vb.llCoupon.setVisibility(View.VISIBLE);
            }
        } else {
            SpUtils.putInt("marketingTypeEnum", -1);
            activityId = "";
        }
    }

    /**
     * Makes the cart badge visible and writes the count as plain text.
     */
    public void showCartCount(int count) {
        vb.llCartCount.setVisibility(View.VISIBLE);
        vb.tvCartCount.setText("" + count);
    }
}
