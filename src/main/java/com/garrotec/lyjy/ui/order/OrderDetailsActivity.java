/*
 * Reads an order or an order id from the intent and goes straight on to the payment screen.
 * initView resolves the id, preferring the id of an OrderBean under bean over the plain orderId
 * extra. init then starts PaymentActivity with it and finishes this activity.
 */
package com.garrotec.lyjy.ui.order;

import app.click.ClickUtils;

import android.view.LayoutInflater;
import android.view.View;

import app.databinding.ActivityOrderDetailsBinding;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;

import app.util.LogUtils;

/**
 * 订单管理-订单详情页
 */
public class OrderDetailsActivity extends BaseActivity<ActivityOrderDetailsBinding> {
    public OrderBean.OrderLine orderLine;
    public String orderId;
    public OrderBean order;

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.btnPay, this::onPayClicked);
    }

    private void onPayClicked(View v) {
        // Only a payment status of 0 starts payment, here with the order line's ids and the amount
        // as text.
        if (order.getPaymentStatus() == 0) {
            LogUtils.logInfo(String.valueOf(order.getAmount()));
            PaymentActivity.start(mContext, orderLine.getOrderId(), orderLine.getAdminBaseResourceId(), String.valueOf(order.getAmount()));
        }
    }

    @Override
    public void initView() {
        order = (OrderBean) getIntent().getSerializableExtra("bean");
        orderId = getIntent().getStringExtra("orderId");
        if (order != null) {
            orderId = order.getId();
        }
        init();
    }

    public void init() {
        // Empty strings take the place of the resource id and the amount, and finishing right away
        // leaves the payment screen in place of this one.
        PaymentActivity.start(mContext, orderId, "", "");
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewBinding() {
        vb = ActivityOrderDetailsBinding.inflate(LayoutInflater.from(this));
    }
}
