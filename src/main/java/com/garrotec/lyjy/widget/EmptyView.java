package com.garrotec.lyjy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

/**
 * What a list shows when it has nothing or failed to load: an image, a tip and a retry button.
 */
public class EmptyView extends LinearLayout {
    public ImageView image;
    public TextView tips;
    public TextView retry;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = AppUtils.dp2px(context, 24);
        setPadding(padding, padding, padding, padding);
        image = new ImageView(context);
        image.setVisibility(GONE);
        addView(image);
        tips = new TextView(context);
        tips.setText("暂无数据");
        tips.setTextColor(Color.parseColor("#999999"));
        tips.setGravity(Gravity.CENTER);
        tips.setPadding(0, padding / 2, 0, padding / 2);
        addView(tips);
        retry = new TextView(context);
        retry.setText("重新加载");
        retry.setTextColor(Color.parseColor("#0384FC"));
        retry.setPadding(padding, padding / 3, padding, padding / 3);
        addView(retry);
    }

    public TextView getRetry() {
        return retry;
    }

    public void setSrc(int resId) {
        image.setImageResource(resId);
        image.setVisibility(VISIBLE);
    }

    public void setStrTps(String text) {
        tips.setText(text);
    }

    public void setStrRetry(String text) {
        retry.setText(text);
    }

    public void setRetryBackground(int resId) {
        retry.setBackgroundResource(resId);
        retry.setTextColor(Color.WHITE);
    }
}
