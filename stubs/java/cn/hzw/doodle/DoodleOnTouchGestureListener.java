// Stand-in for the Doodle library (cn.hzw.doodle, not served by Maven here): draws a stroke on the board for each finger-down, move, up.
package cn.hzw.doodle;

import android.view.MotionEvent;

public class DoodleOnTouchGestureListener {
    final DoodleView doodle;

    /** selectionListener is not used by this stand-in (it has no selectable items). */
    public DoodleOnTouchGestureListener(DoodleView doodle, Object selectionListener) {
        this.doodle = doodle;
    }

    boolean onTouch(MotionEvent event) {
        // Only drawing is handled here; the library's listener also pans and pinch-zooms the
        // board.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                doodle.startStroke(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                doodle.extendStroke(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doodle.extendStroke(event.getX(), event.getY());
                return true;
            default:
                return false;
        }
    }
}
