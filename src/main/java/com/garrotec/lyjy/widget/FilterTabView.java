package com.garrotec.lyjy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;

/**
 * The title of a drop-down filter: its text (android:text in the layout, then the chosen option)
 * and an arrow that points up and turns blue while the filter's list is open.
 */
public class FilterTabView extends LinearLayout {
    private final TextView title;
    private final TextView arrow;

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();

        title = new TextView(context);
        title.setTextSize(14);
        title.setSingleLine();
        title.setText(text);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrow = new TextView(context);
        arrow.setTextSize(12);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
        addView(arrow, arrowParams);
        collapse();
    }

    public void setTv_title(String text) {
        title.setText(text);
    }

    public void expand() {
        setState("▲", R.color.color_0384FC);
    }

    public void collapse() {
        setState("▼", R.color.color_333333);
    }

    private void setState(String arrowText, int colorRes) {
        int color = getResources().getColor(colorRes);
        arrow.setText(arrowText);
        arrow.setTextColor(color);
        title.setTextColor(color);
    }
}
