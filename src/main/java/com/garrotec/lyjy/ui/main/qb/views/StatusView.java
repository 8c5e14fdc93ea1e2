/*
 * Resets the text to "暂无数据" on every visibility change, including hiding. Any setVisibility call
 * after showLoading therefore replaces "加载中…" with the empty notice.
 */
package com.garrotec.lyjy.ui.main.qb.views;

import android.content.Context;
import android.util.AttributeSet;

import com.garrotec.lyjy.widget.EmptyView;

/**
 * The notice a list shows in place of its rows: a loading line while the first load runs, and the
 * empty notice with a reload button whenever the list shows it.
 */
public class StatusView extends EmptyView {

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStrRetry("重新加载");
    }

    public void showLoading() {
        // Visibility must come first, because the override resets the text and would otherwise
        // erase the loading line.
        setVisibility(VISIBLE);
        setStrTps("加载中…");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setStrTps("暂无数据");
    }
}
