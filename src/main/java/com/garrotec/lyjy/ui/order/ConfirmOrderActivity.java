/*
 * initView reads the resource, activity and optional package selection from the Intent. initData
 * then loads the order info and the user's coupons in one request, and showOrderInfo stores the
 * result in orderInfo, which basePrice, usableCoupons, couponOff and showAmount all read. Choosing
 * a coupon sets coupon and redraws the amounts. Submitting picks the order request by resource
 * type and selection, passes the returned id to PaymentActivity and closes this screen. Nothing is
 * priced or ordered before orderInfo arrives.
 */
package com.garrotec.lyjy.ui.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.CouponsBean;
import com.garrotec.lyjy.ui.common.model.MultiGroup;
import com.garrotec.lyjy.ui.main.mine.model.MyCouponBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.api.CouponApi;
import app.api.StudentApi;
import app.click.ClickUtils;
import app.databinding.ActivityConfirmOrderBinding;
import app.http.ResultObserver;
import app.image.ImageLoader;

import io.reactivex.Observable;

/**
 * 确认订单: the course, package or chosen subjects of a package, with the price under the
 * activity, a coupon of the user's to take off, and the order placed with them; payment follows
 * on PaymentActivity.
 */
public class ConfirmOrderActivity extends BaseActivity<ActivityConfirmOrderBinding> {
    public String resourceId;
    public String activityId;
    /**
     * The subjects chosen from a package (startForGroup), as JSON; null for a whole course or
     * package.
     */
    public String multiGroupJson;
    /**
     * The chosen subjects' price, shown instead of the resource's own price; negative when none.
     */
    public double groupPrice;
    public CouponsBean orderInfo;
    /**
     * The chosen coupon, or null for none. When the dialog sets it, it is always one of
     * usableCoupons.
     */
    public MyCouponBean coupon;

    public static void start(Context context, String resourceId, String activityId) {
        context.startActivity(new Intent(context, ConfirmOrderActivity.class)
                .putExtra("resourceId", resourceId)
                .putExtra("activityId", activityId));
    }

    /**
     * A package is ordered like a course: by its resource id.
     */
    public static void startForCombo(Context context, String resourceId, String activityId) {
        start(context, resourceId, activityId);
    }

    public static void startForGroup(Context context, String resourceId, String activityId, MultiGroup multiGroup, double price) {
        // The selection travels as JSON and is parsed back only when the order is placed.
        context.startActivity(new Intent(context, ConfirmOrderActivity.class)
                .putExtra("resourceId", resourceId)
                .putExtra("activityId", activityId)
                .putExtra("multiGroup", new Gson().toJson(multiGroup))
                .putExtra("price", price));
    }

    @Override
    public void initViewBinding() {
        vb = ActivityConfirmOrderBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        resourceId = getIntent().getStringExtra("resourceId");
        activityId = getIntent().getStringExtra("activityId");
        // An absent activity becomes "", so the coupon and order requests get "" rather than null.
        if (activityId == null) activityId = "";
        multiGroupJson = getIntent().getStringExtra("multiGroup");
        // -1 when started without a selection, which basePrice reads as no group price. A price of
        // 0 is still used.
        groupPrice = getIntent().getDoubleExtra("price", -1);
        vb.titleBar.setTitle("确认订单");
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.llCoupon, this::chooseCoupon);
        ClickUtils.setOnClick(vb.btnSubmit, this::submitOrder);
    }

    @Override
    public void initData() {
        CouponApi.getInstance().getCoupons(this, resourceId, activityId)
                .subscribe(new ResultObserver<HttpResult<CouponsBean>>(mContext) {
                    @Override
                    public void onSuccess(HttpResult<CouponsBean> result) {
                        showOrderInfo(result.result);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        showNetError(msg);
                    }
                });
    }

    public void showOrderInfo(CouponsBean info) {
        orderInfo = info;
        vb.tvName.setText(info.getName());
        vb.tvPrice.setText(String.format("￥%.2f", info.getPrice()));
        ImageLoader.load(mContext, info.getCoverPic(), vb.ivCover);
        // The count depends on basePrice, so it can only be taken once orderInfo is set.
        int usable = usableCoupons().size();
        vb.tvCoupon.setText(usable > 0 ? usable + "张可用" : "无可用优惠券");
        showAmount();
    }

    /**
     * The price before coupons: the chosen subjects' price, else the price under the activity.
     */
    public double basePrice() {
        // Reads orderInfo whenever groupPrice is negative, so it must not run before
        // showOrderInfo.
        return groupPrice >= 0 ? groupPrice : orderInfo.getActivityPrice();
    }

    /**
     * The user's coupons whose minimum spend the base price reaches.
     */
    public List<MyCouponBean> usableCoupons() {
        List<MyCouponBean> usable = new ArrayList<>();
        if (orderInfo != null && orderInfo.getCoupons() != null) {
            for (MyCouponBean c : orderInfo.getCoupons()) {
                // Example: with a base price of 150, a coupon needing 150 is usable and one
                // needing 200 is not.
                if (c.getThreshold() <= basePrice()) usable.add(c);
            }
        }
        return usable;
    }

    /**
     * What the chosen coupon takes off the base price: its amount, or the part its discount
     * removes; never more than the price.
     */
    public double couponOff() {
        if (coupon == null) return 0;
        // Type 0 takes off a fixed amount. Otherwise getDiscount is the share still paid, so 0.8
        // on a base of 150 takes off 30. The cap keeps the amount due from going below zero: a 50
        // coupon on a base of 30 takes off 30.
        double off = coupon.getCouponType() == 0 ? coupon.getAmount() : basePrice() * (1 - coupon.getDiscount());
        return Math.min(off, basePrice());
    }

    public void showAmount() {
        // The discount line adds the activity saving to the coupon. With a list price of 200, a
        // base of 150 and a coupon of 30, it shows -￥80 and ￥120 to pay.
        vb.tvDiscount.setText(String.format("-￥%.2f", orderInfo.getPrice() - basePrice() + couponOff()));
        vb.tvAmount.setText(String.format("实付：￥%.2f", basePrice() - couponOff()));
    }

    private void chooseCoupon(View view) {
        List<MyCouponBean> usable = usableCoupons();
        if (usable.isEmpty()) return;
        // Label 0 means no coupon, so usable coupon i sits at position i+1 in the dialog.
        String[] labels = new String[usable.size() + 1];
        labels[0] = "不使用优惠券";
        int checked = 0;
        for (int i = 0; i < usable.size(); i++) {
            MyCouponBean c = usable.get(i);
            // Example: a discount of 0.85 reads 8.5折, and a threshold of 0 reads as no minimum
            // spend.
            labels[i + 1] = (c.getCouponType() == 0 ? "减" + Math.round(c.getAmount()) + "元" : Math.round(c.getDiscount() * 100) / 10.0 + "折")
                    + (c.getThreshold() == 0 ? "，无门槛" : "，满" + Math.round(c.getThreshold()) + "元可用");
            // The current coupon is found by id, because the list is rebuilt each time the dialog
            // opens.
            if (coupon != null && c.getId().equals(coupon.getId())) checked = i + 1;
        }
        new AlertDialog.Builder(this)
                .setTitle("选择优惠券")
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    coupon = which == 0 ? null : usable.get(which - 1);
                    // With no coupon the line shows the usable count again, as showOrderInfo did.
                    vb.tvCoupon.setText(coupon == null ? usable.size() + "张可用" : labels[which]);
                    showAmount();
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Places the order: a question bank (type 3) as an exam order, chosen subjects with their
     * selection, anything else with the activity and coupon. The server prices it.
     */
    private void submitOrder(View view) {
        // Ignored until the order info has loaded, since its resource type decides which request
        // is sent.
        if (orderInfo == null) return;
        String couponId = coupon == null ? "" : coupon.getId();
        Observable<HttpResult<String>> request;
        // For this type neither the coupon nor the activity is sent.
        if (orderInfo.getResourceTypeEnum() == 3) {
            request = StudentApi.getInstance().getExamOrder(resourceId);
        } else if (multiGroupJson != null) {
            request = StudentApi.getInstance().getActivityOrderWithGroup(resourceId, activityId, couponId, "",
                    new Gson().fromJson(multiGroupJson, MultiGroup.class));
        } else {
            request = StudentApi.getInstance().getActivityOrder(resourceId, activityId, couponId, "");
        }
        showLoading();
        request.subscribe(new ResultObserver<HttpResult<String>>(mContext) {
            @Override
            public void onSuccess(HttpResult<String> result) {
                dismissLoading();
                // The activity and group buy are empty because the order already exists;
                // PaymentActivity loads it by this id.
                PaymentActivity.start(mContext, result.result, "", "");
                // Closing this screen means going back from payment does not return to an order
                // already placed.
                finish();
            }

            @Override
            public void showError(int code, String msg) {
                dismissLoading();
                showNetError(msg);
            }
        });
    }
}
