package com.garrotec.lyjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;

import app.util.AppUtils;

/**
 * The notice a list shows when it has nothing to show: a picture, a tip and, once it has a text, a
 * button (getRetry) that the screen gives its action.
 */
public class EmptyView extends LinearLayout {
    private final ImageView image;
    private final TextView tips;
    private final TextView retry;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.white));

        image = new ImageView(context);
        image.setVisibility(GONE);
        addView(image, new LayoutParams(AppUtils.dp2px(context, 96), AppUtils.dp2px(context, 96)));

        tips = new TextView(context);
        tips.setText("暂无数据");
        tips.setTextColor(getResources().getColor(R.color.color_999999));
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tips.setGravity(Gravity.CENTER);
        LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsParams.topMargin = AppUtils.dp2px(context, 12);
        addView(tips, tipsParams);

        retry = new TextView(context);
        retry.setTextColor(getResources().getColor(R.color.white));
        retry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        retry.setGravity(Gravity.CENTER);
        retry.setBackgroundResource(R.drawable.login_btn_bg);
        retry.setVisibility(GONE);
        LayoutParams retryParams = new LayoutParams(AppUtils.dp2px(context, 120), AppUtils.dp2px(context, 36));
        retryParams.topMargin = AppUtils.dp2px(context, 16);
        addView(retry, retryParams);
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
        retry.setVisibility(VISIBLE);
    }

    public void setRetryBackground(int resId) {
        retry.setBackgroundResource(resId);
    }

    public View getRetry() {
        return retry;
    }
}
