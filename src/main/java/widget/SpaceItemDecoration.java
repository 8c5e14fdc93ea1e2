/*
 * Splits a fixed gap across the cells of each row so that every gap between columns is the same
 * width. Only rows after the first get a top gap. When the layout manager is not a
 * GridLayoutManager, the list is treated as a single column.
 */
package widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of the given pixels between the cells of a grid (one column in any other list):
 * between columns and between rows, none along the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // Example with 3 columns and a space of 30: the left/right insets are 0/20, 10/10 and
        // 20/0. Each inner gap is then 20+10 or 10+20, which is 30, and the outer edges stay at 0.
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Positions in the first row, below spanCount, get no top gap, so the grid starts flush
        // with its top edge.
        outRect.top = position >= spanCount ? space : 0;
    }
}
