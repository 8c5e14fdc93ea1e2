/*
 * A LitePal-persisted row: each field is a column, read and written through plain getters and
 * setters. A course row and DownLoadVideo rows are linked through courseId and owner.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import org.litepal.crud.LitePalSupport;

/**
 * A downloaded course (or live) kept per user: one row per courseId and owner, shared by its
 * downloaded videos. type is 1 for a course and 2 for a live.
 */
public class DownLoadCourse extends LitePalSupport {

    /**
     * Matched against DownLoadVideo.courseId to count a course's videos.
     */
    private String courseId;

    private String courseName;

    private String courseCover;

    /**
     * The user id that owns the row. The download list shows only rows whose owner is the current
     * user.
     */
    private String owner;

    /**
     * The download list shows 2 as 直播 and any other value as 课程.
     */
    private int type;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public String getOwner() {
        return owner;
    }

    public int getType() {
        return type;
    }

    // Setter Methods

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setType(int type) {
        this.type = type;
    }
}
