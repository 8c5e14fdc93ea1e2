package com.garrotec.lyjy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotec.lyjy.R;

/**
 * A screen's title bar: a back button on the left, the title in the middle and, when the layout
 * gives one (android:text; the title is android:title), an action text on the right. Unless the
 * screen sets its own, the back button acts as the system back key.
 */
public class TitleBarView extends FrameLayout {
    private final ImageView back;
    private final TextView title;
    private final TextView tvRight;
    private final ImageView rightIcon;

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

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.title});
        CharSequence right = a.getText(0);
        title.setText(a.getText(1));
        a.recycle();
        tvRight = new TextView(context);
        tvRight.setTextSize(14);
        tvRight.setTextColor(getResources().getColor(R.color.color_0384FC));
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(padding, 0, padding, 0);
        tvRight.setText(right);
        tvRight.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END | Gravity.CENTER_VERTICAL));
        rightIcon = new ImageView(context);
        rightIcon.setPadding(padding, padding, padding, padding);
        rightIcon.setVisibility(GONE);
        addView(rightIcon, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public ImageView getBack() {
        return back;
    }

    public TextView getTv_right() {
        return tvRight;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * The action icon on the right; hidden until the screen shows it.
     */
    public ImageView getIv_right() {
        return rightIcon;
    }
}
