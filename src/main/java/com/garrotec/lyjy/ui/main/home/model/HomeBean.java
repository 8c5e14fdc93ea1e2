/*
 * Container for the home tab's two blocks. Each list is returned as it is, not copied, and is null
 * unless filled, so callers must check both.
 */
package com.garrotec.lyjy.ui.main.home.model;

import com.garrotec.lyjy.ui.common.model.BannerBean;

import java.util.List;

/**
 * The data blocks of the home tab for one subject: its banners and its upcoming live lessons.
 */
public class HomeBean {
    private List<BannerBean> banners;
    private List<HomeLiveListBean> lives;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public List<HomeLiveListBean> getLives() {
        return lives;
    }
}
