/*
 * Public fields set only by the constructor and never checked, so null ids or any resourceTypeEnum
 * value pass through. isBuy is a snapshot taken at construction.
 */
package com.garrotec.lyjy.ui.combo.model;

/**
 * The course-level ids, type and purchase state that chapter and video rows need to play.
 */
public class CourseInfo {
    public String mgId;
    public String groupId;
    public String courseId;
    public int resourceTypeEnum;
    public boolean isBuy;

    public CourseInfo(String mgId, String groupId, String courseId, int resourceTypeEnum, boolean isBuy) {
        this.mgId = mgId;
        this.groupId = groupId;
        this.courseId = courseId;
        this.resourceTypeEnum = resourceTypeEnum;
        this.isBuy = isBuy;
    }
}
