/*
 * Holds one resource entry with its chapters, per-video progress and teacher list, and is
 * Serializable together with all its nested holder types. Three getters, getAllCount,
 * getStudyCount and getLastModificationTime, prefer the nested videoRecord. While it is non-null
 * they return its courseCount, completeCount and lastModificationTime, and the entry's own
 * allCount, studyCount and lastModificationTime show only while videoRecord is null.
 * ChaptersDTO.VideosDTO declares its own VideoRecordDTO, a different type with per-video timing
 * fields.
 */
package com.garrotec.lyjy.ui.main.cytalia.model;

import com.garrotec.lyjy.ui.combo.model.TeacherBean;

import java.io.Serializable;
import java.util.List;

public class MyIncludeResourceBean implements Serializable {

    /**
     * Bare int code that the getters never consult, so the videoRecord fallback applies to every
     * resource type alike.
     */
    private int resourceTypeEnum;
    private String coverPic;
    private String id;
    private String name;
    /**
     * mgId and gId start as empty strings rather than null, so their getters return a non-null
     * value unless a setter passes null.
     */
    private String mgId = "";
    private String gId = "";
    private int studyCount;
    private int allCount;
    private String lastModificationTime;
    private String parentName;
    /**
     * When non-null, its values replace allCount, studyCount and lastModificationTime in their
     * getters.
     */
    private VideoRecordDTO videoRecord;
    private List<ChaptersDTO> chapters;
    /**
     * Serializing this object also serializes this list, so its elements must be serializable for
     * writing to succeed.
     */
    private List<TeacherBean> publicTeacherDtos;

    /**
     * Example: allCount 10 with a videoRecord whose courseCount is 12 returns 12; with videoRecord
     * null the same object returns 10.
     */
    public int getAllCount() {
        if (videoRecord != null) {
            return videoRecord.getCourseCount();
        }
        return allCount;
    }

    public List<ChaptersDTO> getChapters() {
        return chapters;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getId() {
        return id;
    }

    /**
     * Same fallback as getAllCount: the record's time string wins whenever videoRecord is set,
     * even if that string is null.
     */
    public String getLastModificationTime() {
        if (videoRecord != null) {
            return videoRecord.getLastModificationTime();
        }
        return lastModificationTime;
    }

    public String getMgId() {
        return mgId;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public List<TeacherBean> getPublicTeacherDtos() {
        return publicTeacherDtos;
    }

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    /**
     * Example: studyCount 4 with a videoRecord whose completeCount is 7 returns 7; the own field
     * is read only when videoRecord is null.
     */
    public int getStudyCount() {
        if (videoRecord != null) {
            return videoRecord.getCompleteCount();
        }
        return studyCount;
    }

    public VideoRecordDTO getVideoRecord() {
        return videoRecord;
    }

    public String getgId() {
        return gId;
    }

    /**
     * Seen through getAllCount only while videoRecord is null.
     */
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setChapters(List<ChaptersDTO> chapters) {
        this.chapters = chapters;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastModificationTime(String lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    public void setMgId(String mgId) {
        this.mgId = mgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPublicTeacherDtos(List<TeacherBean> publicTeacherDtos) {
        this.publicTeacherDtos = publicTeacherDtos;
    }

    public void setResourceTypeEnum(int resourceTypeEnum) {
        this.resourceTypeEnum = resourceTypeEnum;
    }

    /**
     * Seen through getStudyCount only while videoRecord is null.
     */
    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    /**
     * Setting null makes the three overriding getters fall back to the entry's own allCount,
     * studyCount and lastModificationTime.
     */
    public void setVideoRecord(VideoRecordDTO videoRecord) {
        this.videoRecord = videoRecord;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    /**
     * Source of the overriding values; courseCount and completeCount are separate ints and nothing
     * checks that completeCount stays within courseCount.
     */
    public static class VideoRecordDTO implements Serializable {

        private int courseCount;
        private String lastModificationTime;
        private int completeCount;
        private String name;
        private int resourceRecordEnum;
        private String currentVideo;
        private String creationTime;

        public int getCompleteCount() {
            return completeCount;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public String getCurrentVideo() {
            return currentVideo;
        }

        public String getLastModificationTime() {
            return lastModificationTime;
        }

        public String getName() {
            return name;
        }

        public int getResourceRecordEnum() {
            return resourceRecordEnum;
        }

        public void setCompleteCount(int completeCount) {
            this.completeCount = completeCount;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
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

        public void setResourceRecordEnum(int resourceRecordEnum) {
            this.resourceRecordEnum = resourceRecordEnum;
        }
    }

    /**
     * A chapter holds its videos as a list; null and empty lists are passed through unchanged.
     */
    public static class ChaptersDTO implements Serializable {

        private String name;
        private String id;
        private List<VideosDTO> videos;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<VideosDTO> getVideos() {
            return videos;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVideos(List<VideosDTO> videos) {
            this.videos = videos;
        }

        /**
         * isFree and freeTime are stored independently, so a video can report isFree false with a
         * nonzero freeTime or the reverse.
         */
        public static class VideosDTO implements Serializable {

            private String name;
            private String id;
            private boolean isFree;
            private int freeTime;
            /**
             * Typed as the VideosDTO.VideoRecordDTO declared below, not the outer
             * MyIncludeResourceBean.VideoRecordDTO, because inside this class the nested member's
             * simple name shadows the outer one.
             */
            private VideoRecordDTO videoRecord;

            public int getFreeTime() {
                return freeTime;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public VideoRecordDTO getVideoRecord() {
                return videoRecord;
            }

            public boolean isIsFree() {
                return isFree;
            }

            public void setFreeTime(int freeTime) {
                this.freeTime = freeTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsFree(boolean isFree) {
                this.isFree = isFree;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setVideoRecord(VideoRecordDTO videoRecord) {
                this.videoRecord = videoRecord;
            }

            /**
             * studyTime, progressTime and totalTime are plain ints in an unstated unit, and
             * isComplete is stored on its own rather than derived from progressTime reaching
             * totalTime.
             */
            public static class VideoRecordDTO implements Serializable {

                private String creationTime;
                private int studyTime;
                private int progressTime;
                private int totalTime;
                /**
                 * Kept as a plain string; nothing checks it against the id of the VideosDTO that
                 * holds this record.
                 */
                private String videoId;
                private String lastModificationTime;
                private boolean isComplete;

                public String getCreationTime() {
                    return creationTime;
                }

                public String getLastModificationTime() {
                    return lastModificationTime;
                }

                public int getProgressTime() {
                    return progressTime;
                }

                public int getStudyTime() {
                    return studyTime;
                }

                public int getTotalTime() {
                    return totalTime;
                }

                public String getVideoId() {
                    return videoId;
                }

                public boolean isIsComplete() {
                    return isComplete;
                }

                public void setCreationTime(String creationTime) {
                    this.creationTime = creationTime;
                }

                public void setIsComplete(boolean isComplete) {
                    this.isComplete = isComplete;
                }

                public void setLastModificationTime(String lastModificationTime) {
                    this.lastModificationTime = lastModificationTime;
                }

                public void setProgressTime(int progressTime) {
                    this.progressTime = progressTime;
                }

                public void setStudyTime(int studyTime) {
                    this.studyTime = studyTime;
                }

                public void setTotalTime(int totalTime) {
                    this.totalTime = totalTime;
                }

                public void setVideoId(String videoId) {
                    this.videoId = videoId;
                }
            }
        }
    }

}
