/*
 * Resizes and shifts the navigator's title row once the base class has built it. The setters only
 * store dp values. init runs the library's own setup first, then turns those values into pixels on
 * contentView's FrameLayout params, so the values must be set before init runs.
 */
package com.garrotec.lyjy.widget.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * A navigator whose row of titles can be given its own height and a left margin, both in dp,
 * and is then centred vertically in the indicator.
 */
public class MyCommonNavigator extends CommonNavigator {
    private int indicatorHeight;
    private int indicatorLeftMargin;

    public MyCommonNavigator(Context context) {
        super(context);
    }

    public void setIndicatorHeight(int heightDp) {
        indicatorHeight = heightDp;
    }

    public void setIndicatorLeftMargin(int marginDp) {
        indicatorLeftMargin = marginDp;
    }

    @Override
    protected void init() {
        super.init();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // A height of 0 or less keeps the row's own height and gravity. For example, 40 dp at
        // density 3 becomes about 120 px.
        if (indicatorHeight > 0) {
            params.height = UIUtil.dip2px(getContext(), indicatorHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
        }
        params.leftMargin = UIUtil.dip2px(getContext(), indicatorLeftMargin);
        contentView.setLayoutParams(params);
    }
}
