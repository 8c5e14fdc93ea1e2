package com.garrotec.lyjy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.combo.model.SkuBean;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickUtils;
import app.util.AppUtils;

/**
 * The subjects of a package as rows that are picked and unpicked by tapping; the listener gets the
 * picked ones, in list order, after every change.
 */
public class SkuView extends LinearLayout {
    public List<SkuBean> skuList = new ArrayList<>();
    public List<SkuBean> selected = new ArrayList<>();
    public OnSkuChangeListener listener;

    public SkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSkuData(List<SkuBean> skuBeans, OnSkuChangeListener listener) {
        this.skuList = skuBeans;
        this.listener = listener;
        selected.clear();
        removeAllViews();
        for (SkuBean sku : skuBeans) {
            TextView row = new TextView(getContext());
            row.setText(sku.getSubjectName() + "    ￥" + sku.getCPrice());
            row.setTextSize(14);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = AppUtils.dp2px(getContext(), 12);
            row.setPadding(padding, padding, padding, padding);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = AppUtils.dp2px(getContext(), 8);
            addView(row, params);
            showState(row, false);
            ClickUtils.setOnClick(row, v -> toggle(sku, row));
        }
    }

    private void toggle(SkuBean sku, TextView row) {
        if (selected.contains(sku)) {
            selected.remove(sku);
        } else {
            selected.add(sku);
        }
        showState(row, selected.contains(sku));
        List<SkuBean> ordered = new ArrayList<>();
        for (SkuBean item : skuList) {
            if (selected.contains(item)) {
                ordered.add(item);
            }
        }
        selected = ordered;
        if (listener != null) {
            listener.onChanged(selected);
        }
    }

    private void showState(TextView row, boolean isSelected) {
        row.setBackgroundResource(isSelected ? R.drawable.bg_sku_selected : R.drawable.bg_sku_normal);
        row.setTextColor(Color.parseColor(isSelected ? "#0384FC" : "#333333"));
    }

    /**
     * The picked subjects.
     */
    public List<SkuBean> getSkuBeanList() {
        return selected;
    }

    public interface OnSkuChangeListener {
        void onChanged(List<SkuBean> selected);
    }
}
