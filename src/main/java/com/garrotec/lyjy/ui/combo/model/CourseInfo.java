package com.garrotec.lyjy.ui.combo.model;

/**
 * The course-level ids, type and purchase state that chapter and video rows need to play.
 */
public class CourseInfo {
    public String mgId;
    public String subjectId;
    public String courseId;
    public int resourceTypeEnum;
    public boolean isBuy;

    public CourseInfo(String mgId, String subjectId, String courseId, int resourceTypeEnum, boolean isBuy) {
        this.mgId = mgId;
        this.subjectId = subjectId;
        this.courseId = courseId;
        this.resourceTypeEnum = resourceTypeEnum;
        this.isBuy = isBuy;
    }
}
