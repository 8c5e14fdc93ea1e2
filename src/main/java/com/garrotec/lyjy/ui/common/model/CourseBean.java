/*
 * Data holder of one course as it appears in packages and catalogues: ids, sale flags, teachers,
 * study records, chapters and courseware. Most fields are read-only. The setters cover only what
 * can change after parsing: the selected state, the starting video, a chapter's expanded state and
 * a video's record.
 */
package com.garrotec.lyjy.ui.common.model;

import com.garrotec.lyjy.ui.combo.model.TeacherBean;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;

import java.util.List;

/**
 * A course of a package or a third-party catalogue, with its chapters.
 */
public class CourseBean {
    private String id;
    private String adminBaseResourceId;
    private String name;
    private int resourceTypeEnum;
    private String resourceStageEnumName;
    private String year;
    /**
     * thirdId and thirdMarket identify the course in a third-party catalogue.
     */
    private String thirdId;
    /**
     * This is a boxed Integer, so a missing value stays null instead of becoming 0.
     */
    private Integer thirdMarket;
    /**
     * belongGroupCourseId and belongGroupCourseName come as a pair describing the containing group
     * course.
     */
    private String belongGroupCourseId;
    private String belongGroupCourseName;
    private String belongMultiGroupCourseId;
    /**
     * A primitive boolean, so a missing value reads as not bought.
     */
    private boolean isBuy;
    private boolean canTry;
    /**
     * Changed through setSelect after parsing.
     */
    private boolean isSelect;
    /**
     * The video to start playing at; set by the player from its V_ID extra.
     */
    private String videoId;
    /**
     * The teachers arrive in two lists under two different keys, and each has its own getter.
     */
    private List<TeacherBean> publicTeacher;
    private List<TeacherBean> publicTeacherDtos;
    /**
     * studyRecord and videoRecord share the RecordBean shape.
     */
    private RecordBean studyRecord;
    private RecordBean videoRecord;
    private List<ChaptersBean> chapters;
    /**
     * Courseware items reuse the type from CourseDetailsBean, so both models carry the same shape.
     */
    private List<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware> courseWareList;

    /**
     * The user's study of the course: lessons in total and completed, and the last study time.
     */
    public static class RecordBean {
        private String adminBaseResourceId;
        /**
         * Progress is completeCount against courseCount; for example, completeCount 3 with
         * courseCount 12 means 3 of 12 lessons are done.
         */
        private int courseCount;
        private int completeCount;
        /**
         * Kept as text; nothing here parses it.
         */
        private String lastModificationTime;

        public String getAdminBaseResourceId() {
            return adminBaseResourceId;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public int getCompleteCount() {
            return completeCount;
        }

        public String getLastModificationTime() {
            return lastModificationTime;
        }
    }

    /**
     * A chapter and its videos; isSelect is the expanded state of its row.
     */
    public static class ChaptersBean {
        private String id;
        private String name;
        private boolean isSelect;
        /**
         * The chapter's own videos, in the order received.
         */
        private List<VideosBean> videos;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        /**
         * A video; a free one can be watched for freeTime seconds without buying the course.
         */
        public static class VideosBean {
            private String id;
            private String name;
            private boolean isFree;
            /**
             * A count of seconds held in a long, which applies to free videos.
             */
            private long freeTime;
            /**
             * The per-video progress, replaceable through setVideoRecord after parsing.
             */
            private CommonVideoRecord videoRecord;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isIsFree() {
                return isFree;
            }

            public long getFreeTime() {
                return freeTime;
            }

            public CommonVideoRecord getVideoRecord() {
                return videoRecord;
            }

            public void setVideoRecord(CommonVideoRecord videoRecord) {
                this.videoRecord = videoRecord;
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getName() {
        return name;
    }

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public String getResourceStageEnumName() {
        return resourceStageEnumName;
    }

    public String getYear() {
        return year;
    }

    public String getThirdId() {
        return thirdId;
    }

    /**
     * Null for the organisation's own courses.
     */
    public Integer getThirdMarket() {
        return thirdMarket;
    }

    public String getBelongGroupCourseId() {
        return belongGroupCourseId;
    }

    public String getBelongGroupCourseName() {
        return belongGroupCourseName;
    }

    public String getBelongMultiGroupCourseId() {
        return belongMultiGroupCourseId;
    }

    public boolean isBuy() {
        return isBuy;
    }

    /**
     * True when the course has a free video to try.
     */
    public boolean isCanTry() {
        return canTry;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public List<TeacherBean> getPublicTeacher() {
        return publicTeacher;
    }

    public List<TeacherBean> getPublicTeacherDtos() {
        return publicTeacherDtos;
    }

    public RecordBean getStudyRecord() {
        return studyRecord;
    }

    public RecordBean getVideoRecord() {
        return videoRecord;
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public List<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware> getCourseWareList() {
        return courseWareList;
    }
}
