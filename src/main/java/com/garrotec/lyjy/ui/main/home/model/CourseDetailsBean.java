/*
 * Three-level model of a recorded course: the organisation's sale data, then the chapters, then
 * each chapter's lessons with their coursewares. Nearly every field is read-only. Only a lesson's
 * chapter name, course name, course id and videoRecord have setters. This lets code that takes
 * lessons out of their chapters stamp each lesson with its parents and attach a study record
 * afterwards. buy is a top-level flag kept apart from the resource's own sale flag, so the two are
 * read from different objects.
 */
package com.garrotec.lyjy.ui.main.home.model;

import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;

import java.util.List;

/**
 * A recorded course with its chapters and lessons.
 */
public class CourseDetailsBean {
    private boolean buy;
    private OrganizationBaseResource organizationBaseResourceOutPutDto;
    private CourseDetails adminCourseDetailOutPutDto;

    public boolean isBuy() {
        return buy;
    }

    public OrganizationBaseResource getOrganizationBaseResourceOutPutDto() {
        return organizationBaseResourceOutPutDto;
    }

    public CourseDetails getAdminCourseDetailOutPutDto() {
        return adminCourseDetailOutPutDto;
    }

    /**
     * The course as the organisation sells it: name, price, sale switch, teachers and detail HTML.
     */
    public static class OrganizationBaseResource {
        private String adminBaseResourceId;
        private String name;
        /**
         * cPrice is a double; an unset price reads as 0.0, the double default, and cannot be told
         * apart from an explicit 0.
         */
        private double cPrice;
        private boolean sale;
        /**
         * resourceTypeEnum is a String here, while CourseListBean and SeachBean hold a field of
         * the same name as an int, so compare it as text.
         */
        private String resourceTypeEnum;
        private String resourceUpdateStatusName;
        private String detail;
        private List<Teacher> publicTeacherDtos;

        public String getAdminBaseResourceId() {
            return adminBaseResourceId;
        }

        public String getName() {
            return name;
        }

        public double getcPrice() {
            return cPrice;
        }

        public boolean isSale() {
            return sale;
        }

        public String getResourceTypeEnum() {
            return resourceTypeEnum;
        }

        public String getResourceUpdateStatusName() {
            return resourceUpdateStatusName;
        }

        public String getDetail() {
            return detail;
        }

        public List<Teacher> getPublicTeacherDtos() {
            return publicTeacherDtos;
        }
    }

    /**
     * A teacher of the course.
     */
    public static class Teacher {
        private String nameX;
        private String headPic;

        public String getNameX() {
            return nameX;
        }

        public String getHeadPic() {
            return headPic;
        }
    }

    /**
     * The course's chapters.
     */
    public static class CourseDetails {
        private List<CourseChapter> adminCourseChapter;

        public List<CourseChapter> getAdminCourseChapter() {
            return adminCourseChapter;
        }

        /**
         * A chapter and its lessons.
         */
        public static class CourseChapter {
            private String id;
            private String name;
            /**
             * A chapter holds its lessons but no reference back to its course, and a lesson holds
             * no reference to its chapter object. Whoever needs the parents on a lesson has to
             * copy them on through the setters below.
             */
            private List<CourseVideo> adminCourseVideo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<CourseVideo> getAdminCourseVideo() {
                return adminCourseVideo;
            }

            /**
             * A lesson: its video, free flag and trial seconds, coursewares and the user's study
             * record. The course and chapter names and ids are copied on by the download list.
             */
            public static class CourseVideo {
                private String id;
                private String title;
                private String videoPath;
                private boolean free;
                /**
                 * freeTime is an int here, while VideoBean.freeTime is a long, so copying this
                 * value into a VideoBean widens it without loss.
                 */
                private int freeTime;
                /**
                 * adminCourseChapterId has only a getter, so it arrives with the lesson. The
                 * chapter name, course name and course id beside it have setters and stay null
                 * until a caller fills them.
                 */
                private String adminCourseChapterId;
                private String adminCourseChapterName;
                private String adminCourseName;
                private String adminCourserId;
                /**
                 * adminCourseware has no initializer, so a lesson without coursewares may report
                 * null rather than an empty list.
                 */
                private List<Courseware> adminCourseware;
                /**
                 * videoRecord is the only mutable link to progress data; setVideoRecord replaces
                 * the whole object rather than merging its fields.
                 */
                private CommonVideoRecord videoRecord;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getVideoPath() {
                    return videoPath;
                }

                public boolean isFree() {
                    return free;
                }

                public int getFreeTime() {
                    return freeTime;
                }

                public String getAdminCourseChapterId() {
                    return adminCourseChapterId;
                }

                public String getAdminCourseChapterName() {
                    return adminCourseChapterName;
                }

                /**
                 * These setters only assign. Nothing checks that the names and id match the
                 * chapter and course that actually hold the lesson, so the code doing the copying
                 * is responsible for that.
                 */
                public void setAdminCourseChapterName(String adminCourseChapterName) {
                    this.adminCourseChapterName = adminCourseChapterName;
                }

                public String getAdminCourseName() {
                    return adminCourseName;
                }

                public void setAdminCourseName(String adminCourseName) {
                    this.adminCourseName = adminCourseName;
                }

                public String getAdminCourserId() {
                    return adminCourserId;
                }

                public void setAdminCourserId(String adminCourserId) {
                    this.adminCourserId = adminCourserId;
                }

                public List<Courseware> getAdminCourseware() {
                    return adminCourseware;
                }

                public CommonVideoRecord getVideoRecord() {
                    return videoRecord;
                }

                public void setVideoRecord(CommonVideoRecord videoRecord) {
                    this.videoRecord = videoRecord;
                }

                /**
                 * A courseware file of the lesson.
                 */
                public static class Courseware {
                    private String name;
                    /**
                     * url is returned exactly as received; opening or downloading it is left to
                     * callers.
                     */
                    private String url;

                    public String getName() {
                        return name;
                    }

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
