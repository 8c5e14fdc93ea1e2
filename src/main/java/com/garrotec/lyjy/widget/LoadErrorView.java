package com.garrotec.lyjy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The notice a screen shows when its data failed to load, with a button (getRetry) to load again.
 */
public class LoadErrorView extends EmptyView {
    public LoadErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStrTps("加载失败，请检查网络后重试");
        setStrRetry("重新加载");
    }
}
