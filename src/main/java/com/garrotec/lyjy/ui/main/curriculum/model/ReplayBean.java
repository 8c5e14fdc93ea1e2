/*
 * Read-only record of one replay list entry. It has no constructor or setters, so the object is
 * filled from outside, and any field may be null when it is not filled.
 */
package com.garrotec.lyjy.ui.main.curriculum.model;

/**
 * One replay in the replay list: a finished live lesson (id) of a live course
 * (adminBaseResourceId). teachers is the teacher names joined for display.
 */
public class ReplayBean {
    private String id;
    private String adminBaseResourceId;
    private String name;
    private String coverPic;
    private String teachers;
    /**
     * startTime and endTime are kept as raw strings; any parsing or formatting is left to the code
     * that reads them.
     */
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getName() {
        return name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getTeachers() {
        return teachers;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
