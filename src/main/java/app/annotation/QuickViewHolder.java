/*
 * RecyclerView holder that finds child views by id once, caches them in a SparseArray and offers
 * chainable setters that each return this. Every setter goes through getView, so repeated calls
 * for the same id reuse the cached view. A separate one-shot flag lets a caller act only the first
 * time it is checked.
 */
package app.annotation;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 快速ViewHolder
 */
public class QuickViewHolder extends RecyclerView.ViewHolder {
    /**
     * This is only the initial cache size. The SparseArray grows past it as more ids are looked
     * up.
     */
    public static final int INITIAL_CAPACITY = 20;

    public final SparseArray<View> viewCache;
    /**
     * Starts true and is cleared by consumeToggle. Because the field is public, a caller can set
     * it back to true.
     */
    public boolean toggleFlag =true;

    public QuickViewHolder(View itemView) {
        super(itemView);
        viewCache = new SparseArray<>(INITIAL_CAPACITY);
    }

    public QuickViewHolder hide(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    /**
     * Hiding here uses INVISIBLE, which keeps the view's space. visibleIf instead uses GONE, which
     * collapses it.
     */
    public QuickViewHolder visibleOrInvisible(int viewId, boolean visible) {
        if (visible) {
            show(viewId);
        } else {
            invisible(viewId);
        }
        return this;
    }

    public QuickViewHolder invisible(int viewId) {
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }

    public QuickViewHolder visibleIf(int viewId, boolean visible) {
        if (visible) {
            show(viewId);
        } else {
            hide(viewId);
        }
        return this;
    }

    /**
     * Returns true on the first call and false on later calls until toggleFlag is set true again.
     */
    public boolean consumeToggle() {
        final boolean last = toggleFlag;
        if (last) {
            toggleFlag = false;
        }
        return last;
    }

    public QuickViewHolder show(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public <T extends View> T getView(int viewId) {
        View view = viewCache.get(viewId);
        // A missing id is stored as null, which is treated as a miss, so the search runs again on
        // every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        // The cast is unchecked. The caller's target type must match the view's real class, or the
        // assignment throws ClassCastException.
        return (T) view;
    }

    /**
     * Any exception is swallowed, such as an id that is missing or not a TextView, and the row is
     * left unchanged.
     */
    public QuickViewHolder setTextSafe(int viewId, String text) {
        try {
            TextView tv = getView(viewId);
            tv.setText(text);
        } catch (Exception e) {
        }
        return this;
    }

    public QuickViewHolder setOnClick(int viewId, View.OnClickListener onClickListener) {
        getView(viewId).setOnClickListener(onClickListener);
        return this;
    }

    public QuickViewHolder setBackgroundRes(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }



    public QuickViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public QuickViewHolder setEnabled(int viewId, boolean enabled) {
        View view = getView(viewId);
        view.setEnabled(enabled);
        return this;
    }

    public QuickViewHolder setImageRes(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
