/*
 * Holder for the upcoming-lives response. items is never initialized here, so getItems can return
 * null.
 */
package com.garrotec.lyjy.ui.main.curriculum.model;

import java.util.List;

/**
 * The upcoming lives (WillLive), grouped by day, soonest first.
 */
public class LiveNearBean {
    private List<LiveNearListBean> items;

    public List<LiveNearListBean> getItems() {
        return items;
    }
}
