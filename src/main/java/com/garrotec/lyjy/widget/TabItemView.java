package com.garrotec.lyjy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One text tab of a row of tabs that share a parent. select() marks this tab selected (blue text,
 * a short blue line under it) and its sibling tabs not. Until one is selected, the first tab of the
 * row shows as selected.
 */
public class TabItemView extends AppCompatTextView {
    private static final int SELECTED = Color.parseColor("#0384FC");
    private static final int NORMAL = Color.parseColor("#333333");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        linePaint.setColor(SELECTED);
        setTextColor(NORMAL);
    }

    public void select() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof TabItemView) {
                    child.setSelected(child == this);
                }
            }
        } else {
            setSelected(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup parent = (ViewGroup) getParent();
        TabItemView first = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TabItemView) {
                if (child.isSelected()) {
                    return;
                }
                if (first == null) {
                    first = (TabItemView) child;
                }
            }
        }
        if (first == this) {
            select();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? SELECTED : NORMAL);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            float density = getResources().getDisplayMetrics().density;
            float half = 12 * density;
            canvas.drawRect(getWidth() / 2f - half, getHeight() - 2 * density, getWidth() / 2f + half, getHeight(), linePaint);
        }
    }
}
