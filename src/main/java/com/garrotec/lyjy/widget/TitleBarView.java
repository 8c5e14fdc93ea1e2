package com.garrotec.lyjy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotec.lyjy.R;

/**
 * A screen's title bar: a back button on the left, the title in the middle and an optional action
 * text on the right. Unless the screen sets its own, the back button acts as the system back key.
 * In a layout, android:title gives the title and android:text the action text.
 */
public class TitleBarView extends FrameLayout {
    private final ImageView back;
    private final TextView title;
    private final TextView tvRight;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.white));
        int size = (int) (44 * getResources().getDisplayMetrics().density + 0.5f);
        int padding = size / 4;

        back = new ImageView(context);
        back.setImageResource(R.drawable.ic_title_bar_back);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(back, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));

        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(getResources().getColor(R.color.color_333333));
        title.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleParams.leftMargin = size;
        titleParams.rightMargin = size;
        addView(title, titleParams);

        tvRight = new TextView(context);
        tvRight.setTextSize(15);
        tvRight.setTextColor(getResources().getColor(R.color.color_0384FC));
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(padding, 0, padding, 0);
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END | Gravity.CENTER_VERTICAL));

        // Sorted by attribute id, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.title});
        tvRight.setText(a.getText(0));
        title.setText(a.getText(1));
        a.recycle();
    }

    public ImageView getBack() {
        return back;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * The action text on the right; empty unless the layout or the screen gives it a text.
     */
    public TextView getTv_right() {
        return tvRight;
    }
}
