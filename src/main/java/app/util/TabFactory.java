/*
 * Builds MagicIndicator tab titles and indicators in fixed styles, and each call returns a new
 * view. Title builders resolve colors from resources, set the text, size and click listener, and
 * some add horizontal padding. The line indicators use MODE_EXACTLY with an accelerating start and
 * a decelerating end, and are sized in dp through UIUtil.dip2px. Title and indicator builders are
 * independent, so callers combine them; the white title and white indicator use the same white
 * resource.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.widget.indicator.MySimplePagerTitleView;
import com.garrotec.lyjy.widget.indicator.MyWrapPagerIndicator;
import com.garrotec.lyjy.widget.indicator.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabFactory {
    /**
     * Dark style: color_333333 when unselected and color_0384FC when selected, 16sp, bold when
     * selected, min scale 0.94, and no padding of its own.
     */
    public static SimplePagerTitleView createTitleView(Context context, String title, View.OnClickListener onClickListener) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setMinScale(0.94f);
        simplePagerTitleView.setSelectBold(true);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_333333));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_0384FC));
        simplePagerTitleView.setTextSize(16f);
        simplePagerTitleView.setText(title);
        simplePagerTitleView.setOnClickListener(onClickListener);
        return simplePagerTitleView;

    }

    /**
     * A 20dp by 2dp line in color_0384FC. The round radius of 3 is passed as a raw number, not
     * converted from dp like the height and width.
     */
    public static LinePagerIndicator createIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setColors(context.getResources().getColor(R.color.color_0384FC));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setLineWidth(UIUtil.dip2px(context, 20));
        indicator.setRoundRadius(3);
        return indicator;
    }

    /**
     * A width of 0 falls back to 21dp, so 0 gives dip2px(21) and 30 gives dip2px(30). The line is
     * 3dp high with radius 1, a thicker and squarer line than createIndicator.
     */
    public static LinePagerIndicator createIndicatorWithWidth(Context context,int width) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setColors(context.getResources().getColor(R.color.color_0384FC));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setLineWidth(UIUtil.dip2px(context, width==0?21:width));
        indicator.setRoundRadius(1);
        return indicator;
    }

    /**
     * Normal and selected colors are both white, so selection shows only through the 0.85 min
     * scale and the bold text. Padding is 12dp on each side.
     */
    public static SimplePagerTitleView createWhiteTitleView(Context context, String title, View.OnClickListener onClickListener) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setMinScale(0.85f);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.white));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.white));
        simplePagerTitleView.setTextSize(17f);
        simplePagerTitleView.setSelectBold(true);
        simplePagerTitleView.setText(title);
        int padding = UIUtil.dip2px(context,12);
        simplePagerTitleView.setPadding(padding,0,padding,0);
        simplePagerTitleView.setOnClickListener(onClickListener);
        return simplePagerTitleView;

    }

    /**
     * Same geometry as createIndicator; only the color resource differs, and it is white.
     */
    public static LinePagerIndicator createWhiteIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setColors(context.getResources().getColor(R.color.white));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setLineWidth(UIUtil.dip2px(context, 20));
        indicator.setRoundRadius(3);
        return indicator;
    }

    /**
     * A wrap-style indicator from the app's own class, given two literal ARGB color values and 3dp
     * vertical and 12dp horizontal padding. No mode or interpolators are set here.
     */
    public static MyWrapPagerIndicator createWrapIndicator(Context context) {
        MyWrapPagerIndicator indicator = new MyWrapPagerIndicator(context);
        indicator.setStartColor(0xffff694c);
        indicator.setEndColor(0xffff3a45);
        indicator.setVerticalPadding(UIUtil.dip2px(context,3));
        indicator.setHorizontalPadding(UIUtil.dip2px(context,12));
        return indicator;
    }

    /**
     * normalColor and selectColor are color resource ids resolved here, while bgNormal and
     * bgSelect go to the view unresolved. sizeSp is widened to float, and no scale or bold is set.
     */
    public static SimplePagerTitleView createCustomTitleView(Context context, String title,int sizeSp,int normalColor,int selectColor,int bgNormal,int bgSelect, View.OnClickListener onClickListener) {
        MySimplePagerTitleView simplePagerTitleView = new MySimplePagerTitleView(context);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(normalColor));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(selectColor));
        simplePagerTitleView.setBgNormal(bgNormal);
        simplePagerTitleView.setBgSelect(bgSelect);
        simplePagerTitleView.setTextSize(sizeSp);
        simplePagerTitleView.setText(title);
        int px = UIUtil.dip2px(context, 12);
        simplePagerTitleView.setPadding(px,0,px,0);
        simplePagerTitleView.setOnClickListener(onClickListener);
        return simplePagerTitleView;
    }

    /**
     * A paddingDp of 0 means 12dp on each side. Unselected is color_666666 and selected is white,
     * at 14sp with min scale 0.9; bold is not set.
     */
    public static SimplePagerTitleView createSizedTitleView(Context context, String title,int paddingDp, View.OnClickListener onClickListener) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setMinScale(0.9f);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_666666));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.white));
        simplePagerTitleView.setTextSize(14);
        simplePagerTitleView.setText(title);
        int px = UIUtil.dip2px(context, paddingDp==0?12:paddingDp);
        simplePagerTitleView.setPadding(px,0,px,0);
        simplePagerTitleView.setOnClickListener(onClickListener);
        return simplePagerTitleView;

    }

    /**
     * Changes from color_666666 to color_333333 when selected, bold, 16sp, min scale 0.9, and no
     * padding.
     */
    public static SimplePagerTitleView createGreyTitleView(Context context, String title, View.OnClickListener onClickListener) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setMinScale(0.9f);
        simplePagerTitleView.setSelectBold(true);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_666666));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_333333));
        simplePagerTitleView.setTextSize(16f);
        simplePagerTitleView.setText(title);
        simplePagerTitleView.setOnClickListener(onClickListener);
        return simplePagerTitleView;

    }

    /**
     * The accent line is 24dp wide and 1.5dp high, since dip2px accepts the fractional value, with
     * radius 1.
     */
    public static LinePagerIndicator createAccentIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setColors(context.getResources().getColor(R.color.colorAccent));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
        indicator.setLineHeight(UIUtil.dip2px(context, 1.5));
        indicator.setLineWidth(UIUtil.dip2px(context, 24));
        indicator.setRoundRadius(1);
        return indicator;
    }

    /**
     * Returns the concrete ScaleTransitionPagerTitleView rather than the base type, so callers can
     * keep configuring it. It uses 17sp, min scale 0.83, bold when selected, and 6dp padding.
     */
    public static ScaleTransitionPagerTitleView createScaleTitleView(Context context, String title, View.OnClickListener onClickListener) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_666666));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_0384FC));
        simplePagerTitleView.setTextSize(17f);
        simplePagerTitleView.setMinScale(0.83f);
        simplePagerTitleView.setSelectBold(true);
        simplePagerTitleView.setText(title);
        int px = UIUtil.dip2px(context,6);
        simplePagerTitleView.setPadding(px,0,px,0);
        simplePagerTitleView.setOnClickListener(onClickListener);
        return simplePagerTitleView;
    }
}
