package com.garrotec.lyjy.widget.banner;

/**
 * The banner's contract with its pages: which page was tapped.
 */
public class RecyclerViewBannerBase {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
