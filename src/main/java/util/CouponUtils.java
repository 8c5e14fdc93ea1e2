/*
 * Shows a course's coupons in a full-width bottom dialog, one inflated row per coupon. Each row's
 * claim button sends the coupon id through a CouponClaimPresenter. The dialog is that presenter's
 * MessageView and is attached for as long as the dialog is open. The claiming field remembers
 * which button was tapped, so the success callback can mark that row as claimed.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.ui.main.home.model.AcitivtyBean;

import java.util.List;

import app.click.ClickUtils;
import app.databinding.DialogCouponListBinding;
import app.databinding.ItemCouponReceiveBinding;
import app.presenter.CouponClaimPresenter;
import app.ui.view.MessageView;
import app.util.AppUtils;
import app.util.ToastUtils;

/**
 * The coupons of a course, offered in a bottom sheet where each can be claimed.
 */
public class CouponUtils {

    public static void showCouponDialog(Activity activity, List<AcitivtyBean.Coupon> coupons) {
        // A null or empty list shows a toast and opens no dialog.
        if (coupons == null || coupons.isEmpty()) {
            ToastUtils.show(activity, "暂无可领取的优惠券");
            return;
        }
        new CouponListDialog(activity, coupons).show();
    }

    /**
     * One row per coupon. Claiming goes through CouponClaimPresenter; the server refuses a coupon
     * the user already holds, and that refusal is shown as it comes.
     */
    static class CouponListDialog extends Dialog implements MessageView {
        /**
         * One presenter per dialog; it is attached in the constructor and detached when the dialog
         * is dismissed.
         */
        final CouponClaimPresenter presenter = new CouponClaimPresenter();
        /**
         * The button of the most recent claim; showMessage updates whichever button this refers to
         * when the success arrives.
         */
        TextView claiming;

        CouponListDialog(Activity activity, List<AcitivtyBean.Coupon> coupons) {
            super(activity, R.style.AlertDialogStyle);
            DialogCouponListBinding binding = DialogCouponListBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            // The root is stretched to the screen width and the window is anchored at the bottom,
            // which gives a full-width sheet.
            binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(activity), FrameLayout.LayoutParams.WRAP_CONTENT));
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
            presenter.attach(this);
            setOnDismissListener(d -> presenter.detach());
            ClickUtils.setOnClick(binding.ivClose, v -> dismiss());
            for (AcitivtyBean.Coupon coupon : coupons) {
                AcitivtyBean.Coupon.ActivityDetial detail = coupon.getActivityDetial();
                ItemCouponReceiveBinding row = ItemCouponReceiveBinding.inflate(getLayoutInflater(), binding.llContainer, false);
                // Type 0 takes an amount off; any other type is a discount, 0.8 showing as 8折.
                row.tvAmount.setText(detail.getCouponType() == 0 ? "￥" + Math.round(detail.getAmount())
                        : Math.round(detail.getDiscount() * 100) / 10.0 + "折");
                // A threshold of 0 shows the no-threshold text. Otherwise the rounded amount goes
                // into the minimum-spend text, so 50.0 gives "满50元可用".
                row.tvThreshold.setText(detail.getThreshold() == 0 ? "无门槛" : "满" + Math.round(detail.getThreshold()) + "元可用");
                row.tvDetail.setText(detail.getDetail());
                // Each end of the validity keeps only the text before the first "T" of its
                // timestamp, and a null time becomes an empty string.
                row.tvValidity.setText(day(detail.getBeginTime()) + "-" + day(detail.getEndTime()));
                // The row's own button is captured, so the claim can tell which row to update when
                // it succeeds.
                ClickUtils.setOnClick(row.tvReceive, v -> claim(row.tvReceive, detail.getId()));
                binding.llContainer.addView(row.getRoot());
            }
        }

        private static String day(String time) {
            return time == null ? "" : time.split("T")[0];
        }

        /**
         * Stores the button before the request, because the success callback only receives a
         * message string and not the coupon.
         */
        private void claim(TextView button, String couponId) {
            claiming = button;
            presenter.claimCoupon(couponId);
        }

        /**
         * The message is not shown; the fixed success toast is used instead, and the button is
         * greyed and disabled so the same row cannot be claimed again.
         */
        @Override
        public void showMessage(String data) {
            ToastUtils.show(getContext(), "领取成功");
            claiming.setText("已领取");
            claiming.setBackgroundResource(R.drawable.bg_receive_ash);
            claiming.setEnabled(false);
        }

        /**
         * The dialog shows no loading indicator of its own, so both loading callbacks are empty.
         */
        @Override
        public void showLoading() {
        }

        @Override
        public void dismissLoading() {
        }

        /**
         * The server's refusal text is shown as it is, and the button stays enabled for another
         * try.
         */
        @Override
        public void onFail(ApiException e) {
            ToastUtils.show(getContext(), e.getMessage());
        }
    }
}
