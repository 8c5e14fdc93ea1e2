/*
 * Groups one day's upcoming lessons. data holds the day string and liveList holds that day's
 * lessons. LiveList adds nothing to HomeLiveListBean, so every field and getter it has comes from
 * there. Neither field is initialized.
 */
package com.garrotec.lyjy.ui.main.curriculum.model;

import com.garrotec.lyjy.ui.main.home.model.HomeLiveListBean;

import java.util.List;

/**
 * The upcoming live lessons of one day (data, yyyy-MM-dd).
 */
public class LiveNearListBean {
    private String data;
    private List<LiveList> liveList;

    public String getData() {
        return data;
    }

    public List<LiveList> getLiveList() {
        return liveList;
    }

    /**
     * One lesson of the day: the same record as the home tab's upcoming lesson.
     */
    public static class LiveList extends HomeLiveListBean {
    }
}
