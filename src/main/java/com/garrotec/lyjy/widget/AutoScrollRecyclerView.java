package com.garrotec.lyjy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that, once started, moves on by one row every few seconds and starts again from
 * the top after its last row has come into view. It stops when it leaves the window.
 */
public class AutoScrollRecyclerView extends RecyclerView {
    private static final long INTERVAL_MS = 2000;

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            LayoutManager manager = getLayoutManager();
            Adapter<?> adapter = getAdapter();
            if (manager instanceof LinearLayoutManager && adapter != null && adapter.getItemCount() > 0) {
                LinearLayoutManager linear = (LinearLayoutManager) manager;
                int last = linear.findLastCompletelyVisibleItemPosition();
                if (last >= adapter.getItemCount() - 1) {
                    scrollToPosition(0);
                } else {
                    smoothScrollToPosition(linear.findFirstVisibleItemPosition() + 1);
                }
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts (or restarts) the scrolling from the top of the list.
     */
    public void startScroll() {
        removeCallbacks(scrollNext);
        scrollToPosition(0);
        postDelayed(scrollNext, INTERVAL_MS);
    }

    public void stopScroll() {
        removeCallbacks(scrollNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
