// Stand-in for the Polyv video SDK (not served by Maven here): the watermark layer over the video.
// Each logo is an image sized and placed by fractions of the video's size.
package com.easefun.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Each addLogo call adds an ImageView that carries its LogoParam as its tag, loads resUrl with
 * Glide and sets alpha to param.alpha/100. place sizes and anchors the logo at once if the view
 * has a width, and again on each size change, so logos added before layout get placed later.
 */
public class PolyvPlayerLogoView extends FrameLayout {

    /** A logo: size and offsets as fractions of the video, alpha 0-100, pos 1-4 = top-left, top-right, bottom-left, bottom-right. */
    public static class LogoParam {
        private float width;
        private float height;
        private int alpha = 100;
        private float offsetX;
        private float offsetY;
        private int pos = 1;
        private String resUrl;

        public LogoParam setWidth(float width) {
            this.width = width;
            return this;
        }

        public LogoParam setHeight(float height) {
            this.height = height;
            return this;
        }

        public LogoParam setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public LogoParam setOffsetX(float offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public LogoParam setOffsetY(float offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public LogoParam setPos(int pos) {
            this.pos = pos;
            return this;
        }

        public LogoParam setResUrl(String resUrl) {
            this.resUrl = resUrl;
            return this;
        }
    }

    public PolyvPlayerLogoView(Context context) {
        this(context, null);
    }

    public PolyvPlayerLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLogo(LogoParam param) {
        ImageView logo = new ImageView(getContext());
        logo.setTag(param);
        logo.setAlpha(param.alpha / 100f);
        addView(logo);
        Glide.with(logo).load(param.resUrl).into(logo);
        if (getWidth() > 0) {
            place(logo, getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < getChildCount(); i++) {
            place((ImageView) getChildAt(i), w, h);
        }
    }

    private static void place(ImageView logo, int w, int h) {
        LogoParam param = (LogoParam) logo.getTag();
        LayoutParams lp = new LayoutParams((int) (w * param.width), (int) (h * param.height));
        boolean right = param.pos == 2 || param.pos == 4;
        boolean bottom = param.pos == 3 || param.pos == 4;
        lp.gravity = (right ? Gravity.END : Gravity.START) | (bottom ? Gravity.BOTTOM : Gravity.TOP);
        int x = (int) (w * param.offsetX);
        int y = (int) (h * param.offsetY);
        lp.setMargins(right ? 0 : x, bottom ? 0 : y, right ? x : 0, bottom ? y : 0);
        logo.setLayoutParams(lp);
    }
}
