/*
 * Adds a background swap to the library title: each selection callback first lets the base class
 * update the title, then sets the stored drawable resource. Both ids start at 0, and a resource id
 * of 0 clears the background, so set them before the first callback.
 */
package com.garrotec.lyjy.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A title that also swaps its background drawable between the normal and the selected one.
 */
public class MySimplePagerTitleView extends SimplePagerTitleView {
    private int bgNormal;
    private int bgSelect;

    public MySimplePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setBackgroundResource(bgSelect);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setBackgroundResource(bgNormal);
    }

    public void setBgNormal(int bgNormal) {
        this.bgNormal = bgNormal;
    }

    public void setBgSelect(int bgSelect) {
        this.bgSelect = bgSelect;
    }
}
