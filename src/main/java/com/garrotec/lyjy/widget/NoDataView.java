package com.garrotec.lyjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.garrotec.lyjy.R;

/**
 * The "no data" notice a list shows in place of an empty first page.
 */
public class NoDataView extends AppCompatTextView {
    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("暂无数据");
        setTextColor(getResources().getColor(R.color.color_999999));
    }
}
