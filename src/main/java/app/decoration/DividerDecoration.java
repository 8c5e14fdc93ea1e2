/*
 * Gives every row but the last a gap of the set size below it, then paints a rectangle of the
 * paint colour into that gap between the list's left and right padding. Builder starts from a grey
 * colour and a thickness of about 1 dp, and both can be overridden before build.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of one colour below every row of a vertical list except the last, built with Builder.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    private DividerDecoration(int color, int size) {
        paint.setColor(color);
        this.size = size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the bottom edge gets space. The last adapter position gets 0, so there is no line
        // under the final row.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? size : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Uses the same last-row test as the offsets, so a line is drawn only where a gap was
            // reserved.
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // The line starts at the child's bottom edge and fills the gap reserved below it.
                int top = child.getBottom();
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            }
        }
    }

    public static class Builder {
        private int color = 0xFFEEEEEE;
        private int size;

        /** Starts as a light grey line 1dp thick. */
        public Builder(Context context) {
            // Density is rounded to whole pixels and kept at least 1, so 2.75 gives 3 px and 0.75
            // gives 1 px instead of 0.
            size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** The line's thickness in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(color, size);
        }
    }
}
