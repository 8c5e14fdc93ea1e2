// Stand-in for the Doodle library (cn.hzw.doodle, not served by Maven here): a drawing board over a background bitmap that records strokes, undoes and clears them, and saves them into a bitmap.
package cn.hzw.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;

public class DoodleView extends View implements IDoodle {
    private static final class Stroke {
        final Path path = new Path();
        final int color;
        final float size;

        Stroke(int color, float size) {
            this.color = color;
            this.size = size;
        }
    }

    private final Bitmap background;
    private final IDoodleListener listener;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DoodleTouchDetector touchDetector;
    private int color = Color.BLACK;
    private float size;
    private boolean ready;

    public DoodleView(Context context, Bitmap background, IDoodleListener listener) {
        super(context);
        this.background = background;
        this.listener = listener;
        size = getUnitSize();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        touchDetector = detector;
    }

    public void setColor(DoodleColor color) {
        this.color = color.color;
    }

    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    /** Removes the last stroke. */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /** Removes every stroke. */
    public void clear() {
        strokes.clear();
        invalidate();
    }

    /** Renders the background and strokes at the background's size and hands the bitmap to onSaved. */
    public void save() {
        int w = background != null ? background.getWidth() : Math.max(getWidth(), 1);
        int h = background != null ? background.getHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.scale(w / (float) getWidth(), h / (float) getHeight());
        }
        drawBoard(canvas);
        listener.onSaved(this, bitmap, () -> { });
    }

    void startStroke(float x, float y) {
        Stroke stroke = new Stroke(color, size);
        stroke.path.moveTo(x, y);
        strokes.add(stroke);
        invalidate();
    }

    void extendStroke(float x, float y) {
        if (!strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).path.lineTo(x, y);
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!ready && w > 0 && h > 0) {
            ready = true;
            listener.onReady(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBoard(canvas);
    }

    private void drawBoard(Canvas canvas) {
        if (background != null && getWidth() > 0 && getHeight() > 0) {
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.size);
            canvas.drawPath(stroke.path, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchDetector != null ? touchDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
