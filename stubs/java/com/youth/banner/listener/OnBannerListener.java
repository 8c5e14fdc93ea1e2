// Stand-in for the Banner 1.x library (not served by Maven here): a tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
