/*
 * Holds one combo's course data: id, name, a thirdMarket value, selection and purchase flags, and
 * a list of groups. GroupsDTO puts a list of CourseBean items under a mianGroup and a subGroup
 * name, with its own selection flag, and ExtraParams carries the ids that locate one resource.
 * Getters return fields as stored, except the string getters of ExtraParams, which turn null into
 * an empty string.
 */
package com.garrotec.lyjy.ui.combo.model;

import com.garrotec.lyjy.ui.common.model.CourseBean;

import java.util.List;

public class ComboCourseBean {
    private String id;
    private String name;
    private int thirdMarket;
    /**
     * Starts false; only setSelect changes it.
     */
    private boolean isSelect;
    /**
     * Returned as stored by getGroups, so it is null when never set and callers must check before
     * iterating.
     */
    private List<GroupsDTO> groups;
    private boolean isBuy;//是否购买

    /**
     * Each string getter returns an empty string for null, so callers can concatenate or compare
     * ids without null checks; resourceTypeEnum is an int and reads 0 when unset.
     */
    public static class ExtraParams {
        private String adminBaseRecourceId;
        private String chapterId;
        private String courseId;
        private String groupCourseId;
        private int resourceTypeEnum;
        private String videoId;

        public String getAdminBaseRecourceId() {
            return adminBaseRecourceId == null ? "" : adminBaseRecourceId;
        }

        public String getChapterId() {
            return chapterId == null ? "" : chapterId;
        }

        public String getCourseId() {
            return courseId == null ? "" : courseId;
        }

        public String getGroupCourseId() {
            return groupCourseId == null ? "" : groupCourseId;
        }

        public int getResourceTypeEnum() {
            return resourceTypeEnum;
        }

        public String getVideoId() {
            return videoId == null ? "" : videoId;
        }

        public void setAdminBaseRecourceId(String adminBaseRecourceId) {
            this.adminBaseRecourceId = adminBaseRecourceId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setGroupCourseId(String groupCourseId) {
            this.groupCourseId = groupCourseId;
        }

        public void setResourceTypeEnum(int resourceTypeEnum) {
            this.resourceTypeEnum = resourceTypeEnum;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }

    public static class GroupsDTO {
        /**
         * Null when never set, since getCourses returns it unchanged.
         */
        private List<CourseBean> courses;
        private String mianGroup;
        private String subGroup;
        /**
         * Defaults to true, so a group counts as selected until setSelect(false) is called.
         */
        private boolean isSelect=true;

        public List<CourseBean> getCourses() {
            return courses;
        }

        public String getMianGroup() {
            return mianGroup;
        }

        public String getSubGroup() {
            return subGroup;
        }

        public void setCourses(List<CourseBean> courses) {
            this.courses = courses;
        }

        public void setMianGroup(String mianGroup) {
            this.mianGroup = mianGroup;
        }

        public void setSubGroup(String subGroup) {
            this.subGroup = subGroup;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getThirdMarket() {
        return thirdMarket;
    }

    public List<GroupsDTO> getGroups() {
        return groups;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThirdMarket(int thirdMarket) {
        this.thirdMarket = thirdMarket;
    }

    public void setGroups(List<GroupsDTO> groups) {
        this.groups = groups;
    }

    /**
     * This reads only the combo's own flag; each group keeps a separate selection state that this
     * setter does not touch.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }
}
