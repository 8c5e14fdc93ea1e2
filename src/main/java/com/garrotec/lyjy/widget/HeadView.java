package com.garrotec.lyjy.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrotec.lyjy.R;

/**
 * A teacher's round avatar with the name below it, for a row of teachers.
 */
public class HeadView extends LinearLayout {

    public HeadView(Context context, String name, String headPicUrl) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = dp(40);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = dp(15);
        setLayoutParams(params);

        ImageView avatar = new ImageView(context);
        avatar.setBackgroundResource(R.drawable.bg_head_view_avatar);
        addView(avatar, new LayoutParams(size, size));
        Glide.with(context).load(headPicUrl).circleCrop().into(avatar);

        TextView nameView = new TextView(context);
        nameView.setText(name);
        nameView.setTextSize(12);
        nameView.setTextColor(getResources().getColor(R.color.color_333333));
        nameView.setSingleLine();
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(4);
        addView(nameView, nameParams);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
