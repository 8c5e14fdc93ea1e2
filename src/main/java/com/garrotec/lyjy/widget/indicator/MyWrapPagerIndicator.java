/*
 * Draws one rounded, gradient-filled rectangle that the navigator moves. It first calls
 * onPositionDataProvide with each title's bounds, then calls onPageScrolled as the pager moves.
 * onPageScrolled works out the rectangle from the two titles it lies between and asks for a
 * redraw, while onDraw only paints it. The setters store raw pixel paddings and colours without
 * redrawing, so changes show from the next scroll.
 */
package com.garrotec.lyjy.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * A rounded pill behind the selected title's text, padded around it and filled with a left to
 * right gradient; it slides to the next title as the pager scrolls.
 */
public class MyWrapPagerIndicator extends View implements IPagerIndicator {
    private int startColor;
    private int endColor;
    private int verticalPadding;
    private int horizontalPadding;
    private List<Rect> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public MyWrapPagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient is rebuilt on every draw so it always spans the rectangle's current left
        // and right edges.
        paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        // Using half the height as the radius makes both ends full semicircles.
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both indices are clamped, so on the last page next is the same title and the offset
        // changes nothing.
        Rect current = positions.get(Math.min(position, positions.size() - 1));
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        // Each edge moves linearly: with current.left 100, next.left 300, offset 0.25 and padding
        // 10, left is 100 - 10 + 200 * 0.25 = 140.
        rect.left = current.left - horizontalPadding + (next.left - current.left) * positionOffset;
        rect.right = current.right + horizontalPadding + (next.right - current.right) * positionOffset;
        rect.top = current.top - verticalPadding;
        rect.bottom = current.bottom + verticalPadding;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }
}
