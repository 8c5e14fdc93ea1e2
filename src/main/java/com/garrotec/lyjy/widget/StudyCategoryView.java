package com.garrotec.lyjy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.google.gson.Gson;

import app.util.SubjectCache;

/**
 * The study centre's heading: the name of the subject whose courses are shown, read from the
 * subject cache.
 */
public class StudyCategoryView extends AppCompatTextView {
    public StudyCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(getResources().getColor(R.color.color_333333));
    }

    public void setCategoryId(String categoryId) {
        String json = SubjectCache.getSubjectJson(categoryId);
        setText(TextUtils.isEmpty(json) ? "" : "我的课程 · " + new Gson().fromJson(json, Subject.class).getName());
    }
}
