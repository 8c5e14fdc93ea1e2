/*
 * Describes one resource a student holds, with ids, cover, creation and expiry times, name, an int
 * type, a price string and an optional nested StudyRecord carrying progress. StudyRecord repeats
 * the fields of StudentRecordBean except extraParams and categoryId, but keeps the counts and the
 * record type as Strings, and its getters apply no fallbacks. Every getter in this file returns
 * its field unchanged, so unset values reach callers as null, or as 0 for resourceTypeEnum.
 * StudyRecord and its VideoDetail are non-static inner classes, so each instance is tied to an
 * enclosing instance.
 */
package com.garrotec.lyjy.ui.main.mine.model;

import java.util.List;

public class StudentResourceBean {
    private String adminBaseResourceId;
    /**
     * 展示图
     */
    private String coverPic;
    /**
     * 创建时间
     */
    private String creationTime;
    /**
     * 考试id
     */
    private String examId;
    /**
     * 到期时间
     */
    private String expired;
    /**
     * 资源名
     */
    private String name;
    private String organizationBaseResourceId;
    private String paperTypeId;
    /**
     * 资源类型
     */
    private int resourceTypeEnum;
    /**
     * 学习记录
     */
    private StudyRecord studyRecord;
    /**
     * Its accessors are named getcPrice and setcPrice, keeping the lowercase c after get and set.
     */
    private String cPrice;

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getExamId() {
        return examId;
    }

    public String getExpired() {
        return expired;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationBaseResourceId() {
        return organizationBaseResourceId;
    }

    public String getPaperTypeId() {
        return paperTypeId;
    }

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public StudyRecord getStudyRecord() {
        return studyRecord;
    }

    public String getcPrice() {
        return cPrice;
    }

    public void setAdminBaseResourceId(String adminBaseResourceId) {
        this.adminBaseResourceId = adminBaseResourceId;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationBaseResourceId(String organizationBaseResourceId) {
        this.organizationBaseResourceId = organizationBaseResourceId;
    }

    public void setPaperTypeId(String paperTypeId) {
        this.paperTypeId = paperTypeId;
    }

    public void setResourceTypeEnum(int resourceTypeEnum) {
        this.resourceTypeEnum = resourceTypeEnum;
    }

    public void setStudyRecord(StudyRecord studyRecord) {
        this.studyRecord = studyRecord;
    }

    public void setcPrice(String cPrice) {
        this.cPrice = cPrice;
    }


    /**
     * Progress for the resource. Compared with StudentRecordBean it drops categoryId and
     * extraParams, so code moving data between the two must convert the String counts to numbers
     * itself.
     */
    public class StudyRecord {
        private String adminBaseResourceId;
        /**
         * 完成数量
         */
        private String completeCount;
        /**
         * 总视频数
         */
        private String courseCount;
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
         * Unlike StudentRecordBean, no getter falls back to creationTime when this is empty.
         */
        private String lastModificationTime;
        /**
         * 课程名称
         */
        private String name;
        /**
         * 记录类型
         */
        private String resourceRecordEnum;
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

        public String getCompleteCount() {
            return completeCount;
        }

        public String getCourseCount() {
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

        /**
         * Returned raw, so null or "" reaches the caller.
         */
        public String getLastModificationTime() {
            return lastModificationTime;
        }

        public String getName() {
            return name;
        }

        public String getResourceRecordEnum() {
            return resourceRecordEnum;
        }

        public String getStudentId() {
            return studentId;
        }

        /**
         * Returns the stored list object itself, so changes made through it show up in this
         * record.
         */
        public List<VideoDetail> getVideoDetailRecord() {
            return videoDetailRecord;
        }

        public void setAdminBaseResourceId(String adminBaseResourceId) {
            this.adminBaseResourceId = adminBaseResourceId;
        }

        public void setCompleteCount(String completeCount) {
            this.completeCount = completeCount;
        }

        public void setCourseCount(String courseCount) {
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

        public void setLastModificationTime(String lastModificationTime) {
            this.lastModificationTime = lastModificationTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setResourceRecordEnum(String resourceRecordEnum) {
            this.resourceRecordEnum = resourceRecordEnum;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public void setVideoDetailRecord(List<VideoDetail> videoDetailRecord) {
            this.videoDetailRecord = videoDetailRecord;
        }

        /**
         * A separate type from StudentRecordBean.VideoDetail even though its fields match, so a
         * list of one cannot be assigned to the other without copying each entry.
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

            /**
             * Returns null for a missing name, whereas StudentRecordBean.VideoDetail.getName
             * returns "".
             */
            public String getName() {
                return name;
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
}
