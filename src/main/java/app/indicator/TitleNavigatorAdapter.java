/*
 * Feeds a pager indicator from a list of page titles tied to a ViewPager. The count and each title
 * view come from the list, the indicator comes from TabFactory, and a tap moves the pager to that
 * page.
 */
package app.indicator;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.List;

import app.util.TabFactory;

/**
 * One title per page of the pager, in the app's tab style; tapping a title shows its page.
 */
public class TitleNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * The list is held by reference, not copied, so later changes to the caller's list change what
     * getCount and getTitleView see.
     */
    private final List<String> titles;
    private final ViewPager viewPager;

    public TitleNavigatorAdapter(List<String> titles, ViewPager viewPager) {
        this.titles = titles;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // index is captured for each view, so every tab jumps to the page at its own position.
        return TabFactory.createTitleView(context, titles.get(index), v -> viewPager.setCurrentItem(index));
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return TabFactory.createIndicator(context);
    }
}
