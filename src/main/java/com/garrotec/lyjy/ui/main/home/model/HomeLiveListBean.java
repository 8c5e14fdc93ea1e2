/*
 * Read-only record of one upcoming live lesson. LiveNearListBean.LiveList extends it unchanged, so
 * any field added here also appears in the curriculum tab's per-day lists.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * An upcoming live lesson on the home tab: the lesson (vedioId) of a live course (courseId), its
 * times (yyyy-MM-ddTHH:mm:ss), the time range shown (time) and whether the user has booked it.
 */
public class HomeLiveListBean {
    private String vedioId;
    private String courseId;
    private String coverPic;
    private String name;
    private String teachers;
    /**
     * time is the ready-made display text; startTime and endTime are the raw timestamps to parse
     * when comparing or sorting.
     */
    private String time;
    private String startTime;
    private String endTime;
    /**
     * subscribe is a primitive boolean, so an unset value reads as false, meaning not booked.
     */
    private boolean subscribe;

    public String getVedioId() {
        return vedioId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getName() {
        return name;
    }

    public String getTeachers() {
        return teachers;
    }

    public String getTime() {
        return time;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isSubscribe() {
        return subscribe;
    }
}
