/*
 * Shows one order and pays it. initData loads the order by id; if that fails, placeOrder treats
 * the id as a resource id, orders it with the activity and group buy, then loads the new order.
 * showOrder enables paying only for an unpaid order. pay sets paying before calling a channel, so
 * both the channel's reply and onResume reload the order until showOrder finds it paid. The paying
 * flag also decides whether onPaid announces the payment.
 */
package com.garrotec.lyjy.ui.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.pay.PayModel;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;

import app.api.OrderApi;
import app.api.PayApi;
import app.api.StudentApi;
import app.click.ClickUtils;
import app.databinding.ActivityPaymentBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.http.ResultObserver;
import app.util.ToastUtils;

/**
 * 支付: pays an order on the chosen channel. Started with an order id, or with a resource id,
 * activity and group buy, for which it places the order first. The order counts as paid only when
 * the server says so; then PAY_SUCCESS is posted with the order id.
 */
public class PaymentActivity extends BaseActivity<ActivityPaymentBinding> {
    /**
     * Channel numbers passed to the pay API with the order id.
     */
    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_ALIPAY = 2;

    public String id;
    public String activityId;
    public String groupPurchaseDetailId;
    public OrderBean order;
    /**
     * Set once a payment was asked for, so coming back to this screen checks the order again.
     */
    public boolean paying;

    public static void start(Context context, String id, String activityId, String groupPurchaseDetailId) {
        context.startActivity(new Intent(context, PaymentActivity.class)
                .putExtra("id", id)
                .putExtra("activityId", activityId)
                .putExtra("groupPurchaseDetailId", groupPurchaseDetailId));
    }

    @Override
    public void initViewBinding() {
        vb = ActivityPaymentBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        activityId = getIntent().getStringExtra("activityId");
        groupPurchaseDetailId = getIntent().getStringExtra("groupPurchaseDetailId");
        vb.titleBar.setTitle("支付订单");
        // Stays off until showOrder has an unpaid order to pay.
        vb.btnPay.setEnabled(false);
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.btnPay, this::pay);
    }

    @Override
    public void initData() {
        loadOrder(id, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back after a payment attempt reloads the order, so a payment finished outside
        // this screen shows as soon as the order detail reports it.
        if (paying && order != null) {
            // Uses the loaded order's id, which differs from the start id when the order was
            // placed here.
            loadOrder(order.getId(), false);
        }
    }

    /**
     * Loads the order with this id. When none exists and placeIfMissing is set, the id is a
     * resource's and the order is placed for it.
     */
    public void loadOrder(String orderId, boolean placeIfMissing) {
        OrderApi.getInstance().getOrderDetail(orderId)
                .subscribe(new ResultObserver<HttpResult<OrderBean>>(mContext) {
                    @Override
                    public void onSuccess(HttpResult<OrderBean> result) {
                        showOrder(result.result);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        // With placeIfMissing set, a failed detail request of any code places an
                        // order instead of showing the error.
                        if (placeIfMissing) {
                            placeOrder();
                        } else {
                            showNetError(msg);
                        }
                    }
                });
    }

    public void placeOrder() {
        // Uses the start id as the resource id, with no coupon.
        StudentApi.getInstance().getActivityOrder(id, activityId, "", groupPurchaseDetailId)
                .subscribe(new ResultObserver<HttpResult<String>>(mContext) {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        // placeIfMissing is false, so a failed load of the new order cannot place
                        // yet another order.
                        loadOrder(result.result, false);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        showNetError(msg);
                        // The error stays in the status line, since there is no order to pay.
                        vb.tvStatus.setText(msg);
                    }
                });
    }

    public void showOrder(OrderBean bean) {
        order = bean;
        vb.tvName.setText(bean.getName());
        vb.tvAmount.setText(String.format("￥%.2f", bean.getAmount()));
        // 1 is the only status treated as paid.
        if (bean.getPaymentStatus() == 1) {
            onPaid();
        } else {
            // After a payment attempt, an unpaid order asks the user to finish paying; before one,
            // it is simply pending.
            vb.tvStatus.setText(paying ? "订单未支付，请完成支付" : "待支付");
            vb.btnPay.setEnabled(true);
        }
    }

    private void pay(View view) {
        // Nothing can be paid until an order has loaded.
        if (order == null) return;
        // Set before the request so that onResume checks the order when the user comes back from
        // paying.
        paying = true;
        if (vb.rbAlipay.isChecked()) {
            PayApi.getInstance().alipay(this, order.getId(), CHANNEL_ALIPAY)
                    .subscribe(new ResultObserver<HttpResult<String>>(mContext) {
                        @Override
                        public void onSuccess(HttpResult<String> result) {
                            // This reply alone does not count as paid; the order is loaded again
                            // and showOrder decides.
                            loadOrder(order.getId(), false);
                        }

                        @Override
                        public void showError(int code, String msg) {
                            showNetError(msg);
                        }
                    });
        } else {
            PayApi.getInstance().pay(this, order.getId(), CHANNEL_WECHAT)
                    .subscribe(new ResultObserver<HttpResult<PayModel>>(mContext) {
                        @Override
                        public void onSuccess(HttpResult<PayModel> result) {
                            // The WeChat reply carries isPaid, which leads to onPaid without
                            // reloading the order.
                            if (result.result.isPaid()) {
                                onPaid();
                            } else {
                                vb.tvStatus.setText("订单未支付，请完成支付");
                                ToastUtils.show(mContext, "订单未支付");
                            }
                        }

                        @Override
                        public void showError(int code, String msg) {
                            showNetError(msg);
                        }
                    });
        }
    }

    /**
     * The server reports the order paid: the course is bought, so screens waiting on it reload.
     */
    public void onPaid() {
        vb.tvStatus.setText("支付成功");
        vb.btnPay.setEnabled(false);
        vb.btnPay.setText("已支付");
        // Only a payment started on this screen is announced, and only once even if both the reply
        // and onResume reach this point.
        if (paying) {
            paying = false;
            ToastUtils.show(mContext, "支付成功");
            // The order id lets listeners tell which order was paid.
            App.postEvent(new EventMessage(EventType.PAY_SUCCESS, order.getId()));
        }
    }
}
