// Stand-in for MagicIndicator (not served by Maven here): marks the selected title. It gets the
// text bounds of every title and follows the pager's scroll between them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<Rect> positions);
}
