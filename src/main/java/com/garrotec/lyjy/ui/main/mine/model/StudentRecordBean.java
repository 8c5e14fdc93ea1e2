/*
 * Holds one student's study record for a course: completed and total video counts, cover, times,
 * current video, extra parameters and a list of per-video watch entries in the inner VideoDetail
 * class. Fields are plain getter and setter pairs, but three getters substitute values so callers
 * need no null check. categoryId gives "", extraParams gives a new empty ExtraParams, and
 * lastModificationTime falls back to creationTime. VideoDetail is a non-static inner class, so
 * each instance belongs to an enclosing StudentRecordBean.
 */
package com.garrotec.lyjy.ui.main.mine.model;

import android.text.TextUtils;

import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;

import java.util.List;

public class StudentRecordBean {
    private String adminBaseResourceId;
    private String categoryId;
    /**
     * 完成数量
     */
    private int completeCount;
    /**
     * 总视频数
     */
    private int courseCount;
    /**
     * 展示图
     */
    private String coverPic;
    /**
     * 创建时间
     */
    private String creationTime;
    /**
     * 当前学习视频
     */
    private String currentVideo;
    /**
     * May stay null; read it through getExtraParams, which never returns null.
     */
    private ComboCourseBean.ExtraParams extraParams;
    /**
     * 最后修改时间，为空时取创建时间
     */
    private String lastModificationTime;
    /**
     * 课程名称
     */
    private String name;
    /**
     * 记录类型
     */
    private int resourceRecordEnum;
    /**
     * 用户id
     */
    private String studentId;
    /**
     * 视频观看情况list
     */
    private List<VideoDetail> videoDetailRecord;

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getCategoryId() {
        // Only null is replaced; an empty string set earlier is returned as is.
        return categoryId == null ? "" : categoryId;
    }

    /**
     * Counts are ints, so a missing value reads as 0; nothing in this class ties completeCount to
     * courseCount.
     */
    public int getCompleteCount() {
        return completeCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getCurrentVideo() {
        return currentVideo;
    }

    public ComboCourseBean.ExtraParams getExtraParams() {
        // A null field yields a fresh ExtraParams on every call, and that object is never stored,
        // so edits to it are lost unless passed back through setExtraParams.
        return extraParams == null ? new ComboCourseBean.ExtraParams() : extraParams;
    }

    public String getLastModificationTime() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to creationTime:
        // with lastModificationTime "" and creationTime "T1" the result is "T1", and if both are
        // null the result is still null.
        return TextUtils.isEmpty(lastModificationTime) ? creationTime : lastModificationTime;
    }

    public String getName() {
        return name;
    }

    public int getResourceRecordEnum() {
        return resourceRecordEnum;
    }

    public String getStudentId() {
        return studentId;
    }

    public List<VideoDetail> getVideoDetailRecord() {
        return videoDetailRecord;
    }

    public void setAdminBaseResourceId(String adminBaseResourceId) {
        this.adminBaseResourceId = adminBaseResourceId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setCurrentVideo(String currentVideo) {
        this.currentVideo = currentVideo;
    }

    public void setExtraParams(ComboCourseBean.ExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    public void setLastModificationTime(String lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceRecordEnum(int resourceRecordEnum) {
        this.resourceRecordEnum = resourceRecordEnum;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setVideoDetailRecord(List<VideoDetail> videoDetailRecord) {
        this.videoDetailRecord = videoDetailRecord;
    }

    /**
     * Being non-static, code outside the outer class must create it as record.new VideoDetail(),
     * and each instance keeps a reference to its StudentRecordBean.
     */
    public class VideoDetail {
        /**
         * 是否完成
         */
        private String isComplete;
        /**
         * 名称
         */
        private String name;
        /**
         * 视频的id
         */
        private String videoId;
        private String videoRecordAdminBaseResourceId;
        /**
         * 用户id
         */
        private String videoRecordStudentId;

        public String getIsComplete() {
            return isComplete;
        }

        public String getName() {
            // Returns "" for a null name, unlike the other getters of VideoDetail, which pass null
            // through.
            return name == null ? "" : name;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoRecordAdminBaseResourceId() {
            return videoRecordAdminBaseResourceId;
        }

        public String getVideoRecordStudentId() {
            return videoRecordStudentId;
        }

        public void setIsComplete(String isComplete) {
            this.isComplete = isComplete;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoRecordAdminBaseResourceId(String videoRecordAdminBaseResourceId) {
            this.videoRecordAdminBaseResourceId = videoRecordAdminBaseResourceId;
        }

        public void setVideoRecordStudentId(String videoRecordStudentId) {
            this.videoRecordStudentId = videoRecordStudentId;
        }
    }
}
