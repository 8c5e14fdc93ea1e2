package com.garrotec.lyjy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garrotec.lyjy.R;

/**
 * Bouncing bars marking the lesson that is playing. The bars move only while the view is shown.
 */
public class AudioColumnView extends View {
    private static final int COLUMNS = 4;
    private static final long FRAME_MILLIS = 120;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    public AudioColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.color_0384FC));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float columnWidth = getWidth() / (COLUMNS * 2f - 1);
        for (int i = 0; i < COLUMNS; i++) {
            // Each bar swings between a third of the height and the full height, out of step with
            // its neighbours.
            float level = (float) (0.65 + 0.35 * Math.sin((frame + i * 2) * 0.8));
            float left = i * columnWidth * 2;
            canvas.drawRect(left, getHeight() * (1 - level), left + columnWidth, getHeight(), paint);
        }
        if (isShown()) {
            frame++;
            postInvalidateDelayed(FRAME_MILLIS);
        }
    }
}
