/*
 * Describes one live course as a tree of nested holders. The course carries a LiveDTO, which lists
 * chapters; each chapter lists videos, each video may carry a LiveRoomDTO, and each room lists
 * category links, while a separate list holds public teacher entries. Every class only stores
 * values through setters and returns them through getters, with no checks, conversions or derived
 * fields. Any level may be null or an empty list, so code walking from getLive() down to a room's
 * category list must check each step. Times, dates and validity are all raw strings that nothing
 * here parses.
 */
package com.garrotec.lyjy.ui.main.cytalia.model;

import java.util.List;

public class LiveCourseBean {

    private String coverPic;
    /**
     * Null until setLive is called; it is the only path from the course to its chapters, videos
     * and rooms.
     */
    private LiveDTO live;
    private String name;
    /**
     * Plain ordering number that nothing in this class sorts by; lists keep whatever order the
     * caller supplies.
     */
    private int sort;
    private String validity;
    /**
     * Plain int with no range check; 0 is what an unset course reports.
     */
    private int year;
    /**
     * Stored by reference, not copied, so changes the caller makes to the list afterwards are seen
     * through getPublicTeachers.
     */
    private List<PublicTeachersDTO> publicTeachers;

    public String getCoverPic() {
        return coverPic;
    }

    public LiveDTO getLive() {
        return live;
    }

    public String getName() {
        return name;
    }

    public List<PublicTeachersDTO> getPublicTeachers() {
        return publicTeachers;
    }

    public int getSort() {
        return sort;
    }

    public String getValidity() {
        return validity;
    }

    public int getYear() {
        return year;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setLive(LiveDTO live) {
        this.live = live;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublicTeachers(List<PublicTeachersDTO> publicTeachers) {
        this.publicTeachers = publicTeachers;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Holds the live schedule strings and the chapter list for the course; startTime and endTime
     * are independent strings and nothing checks that one comes before the other.
     */
    public static class LiveDTO {

        private String endTime;
        private String startTime;
        /**
         * Kept separately from liveChapters and never computed from it, so the two can disagree: a
         * chapterCount of 3 set alongside a list of 2 chapters is stored and returned exactly as
         * given.
         */
        private int chapterCount;
        /**
         * A date kept as a raw string; it is independent of the chapters' videos and their
         * replayUrl values.
         */
        private String firstReplayDate;
        private List<LiveChaptersDTO> liveChapters;

        public int getChapterCount() {
            return chapterCount;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFirstReplayDate() {
            return firstReplayDate;
        }

        public List<LiveChaptersDTO> getLiveChapters() {
            return liveChapters;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setChapterCount(int chapterCount) {
            this.chapterCount = chapterCount;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFirstReplayDate(String firstReplayDate) {
            this.firstReplayDate = firstReplayDate;
        }

        /**
         * Stores the list itself; replacing it does not update chapterCount.
         */
        public void setLiveChapters(List<LiveChaptersDTO> liveChapters) {
            this.liveChapters = liveChapters;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * parentId is a bare string and no field here points at a parent object, so building any
         * hierarchy from it happens outside this class.
         */
        public static class LiveChaptersDTO {

            private String id;
            private String parentId;
            private String name;
            /**
             * Ordering number for the chapter; the chapter list is not sorted by it here.
             */
            private int sort;
            private List<LiveVideosDTO> liveVideos;

            public String getId() {
                return id;
            }

            public List<LiveVideosDTO> getLiveVideos() {
                return liveVideos;
            }

            public String getName() {
                return name;
            }

            public String getParentId() {
                return parentId;
            }

            public int getSort() {
                return sort;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLiveVideos(List<LiveVideosDTO> liveVideos) {
                this.liveVideos = liveVideos;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * A video keeps liveRoomId next to a nested liveRoom, and liveChapterId while also
             * sitting in a chapter's list. These are all set independently, so nothing keeps the
             * id fields equal to the ids of the room it holds or the chapter that holds it.
             */
            public static class LiveVideosDTO {

                private String id;
                private String baseResourceId;
                /**
                 * Ids of other records held as plain strings; nothing here resolves them, and
                 * teacherName and teacherAvatar are stored alongside rather than looked up from
                 * commonTeacherId.
                 */
                private String commonTeacherId;
                private String startTime;
                private String endTime;
                private String title;
                private String teacherName;
                private String teacherAvatar;
                private String detail;
                private String liveRoomId;
                /**
                 * Both flags read false until their setters are called, so an unset video looks
                 * unsubscribed and not free.
                 */
                private boolean isSubscribe;
                private boolean isFree;
                /**
                 * Null unless set; its presence is not tied to startTime, endTime or any flag.
                 */
                private String replayUrl;
                /**
                 * Separate from the chapter's own sort; both are plain ints and neither list is
                 * reordered by them.
                 */
                private int sort;
                private String liveChapterId;
                private LiveRoomDTO liveRoom;

                public String getBaseResourceId() {
                    return baseResourceId;
                }

                public String getCommonTeacherId() {
                    return commonTeacherId;
                }

                public String getDetail() {
                    return detail;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getId() {
                    return id;
                }

                public String getLiveChapterId() {
                    return liveChapterId;
                }

                public LiveRoomDTO getLiveRoom() {
                    return liveRoom;
                }

                public String getLiveRoomId() {
                    return liveRoomId;
                }

                public String getReplayUrl() {
                    return replayUrl;
                }

                public int getSort() {
                    return sort;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getTeacherAvatar() {
                    return teacherAvatar;
                }

                public String getTeacherName() {
                    return teacherName;
                }

                public String getTitle() {
                    return title;
                }

                /**
                 * The extra Is makes the JavaBeans property name isFree, matching the field;
                 * setIsFree is its setter, and isIsSubscribe follows the same pattern.
                 */
                public boolean isIsFree() {
                    return isFree;
                }

                public boolean isIsSubscribe() {
                    return isSubscribe;
                }

                public void setBaseResourceId(String baseResourceId) {
                    this.baseResourceId = baseResourceId;
                }

                public void setCommonTeacherId(String commonTeacherId) {
                    this.commonTeacherId = commonTeacherId;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIsFree(boolean isFree) {
                    this.isFree = isFree;
                }

                public void setIsSubscribe(boolean isSubscribe) {
                    this.isSubscribe = isSubscribe;
                }

                public void setLiveChapterId(String liveChapterId) {
                    this.liveChapterId = liveChapterId;
                }

                public void setLiveRoom(LiveRoomDTO liveRoom) {
                    this.liveRoom = liveRoom;
                }

                public void setLiveRoomId(String liveRoomId) {
                    this.liveRoomId = liveRoomId;
                }

                public void setReplayUrl(String replayUrl) {
                    this.replayUrl = replayUrl;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public void setTeacherAvatar(String teacherAvatar) {
                    this.teacherAvatar = teacherAvatar;
                }

                public void setTeacherName(String teacherName) {
                    this.teacherName = teacherName;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * Holds several address strings for one room (pushUrl, pullUrl and m3u8PullUrl)
                 * plus app and stream. Each is stored on its own and no method derives one from
                 * another, so any of them may be null while others are set.
                 */
                public static class LiveRoomDTO {

                    private String id;
                    private String pushUrl;
                    private String pullUrl;
                    private String app;
                    /**
                     * app and stream are independent strings; nothing here combines them into a
                     * URL or checks them against the URL fields.
                     */
                    private String stream;
                    private String m3u8PullUrl;
                    private String name;
                    /**
                     * Null until set; its elements link the room to categories by id only.
                     */
                    private List<LiveRoomCategoryContactDTO> liveRoomCategoryContact;

                    public String getApp() {
                        return app;
                    }

                    public String getId() {
                        return id;
                    }

                    public List<LiveRoomCategoryContactDTO> getLiveRoomCategoryContact() {
                        return liveRoomCategoryContact;
                    }

                    public String getM3u8PullUrl() {
                        return m3u8PullUrl;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getPullUrl() {
                        return pullUrl;
                    }

                    public String getPushUrl() {
                        return pushUrl;
                    }

                    public String getStream() {
                        return stream;
                    }

                    public void setApp(String app) {
                        this.app = app;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    /**
                     * Stores the caller's list without copying, as with the other list setters in
                     * this file.
                     */
                    public void setLiveRoomCategoryContact(List<LiveRoomCategoryContactDTO> liveRoomCategoryContact) {
                        this.liveRoomCategoryContact = liveRoomCategoryContact;
                    }

                    public void setM3u8PullUrl(String m3u8PullUrl) {
                        this.m3u8PullUrl = m3u8PullUrl;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setPullUrl(String pullUrl) {
                        this.pullUrl = pullUrl;
                    }

                    public void setPushUrl(String pushUrl) {
                        this.pushUrl = pushUrl;
                    }

                    public void setStream(String stream) {
                        this.stream = stream;
                    }

                    /**
                     * categoryEnum is a bare int whose values are not mapped here, and isRealNote
                     * reads false until setIsRealNote is called.
                     */
                    public static class LiveRoomCategoryContactDTO {

                        private String adminResourceCategoryId;
                        private int categoryEnum;
                        private boolean isRealNote;

                        public String getAdminResourceCategoryId() {
                            return adminResourceCategoryId;
                        }

                        public int getCategoryEnum() {
                            return categoryEnum;
                        }

                        public boolean isIsRealNote() {
                            return isRealNote;
                        }

                        public void setAdminResourceCategoryId(String adminResourceCategoryId) {
                            this.adminResourceCategoryId = adminResourceCategoryId;
                        }

                        public void setCategoryEnum(int categoryEnum) {
                            this.categoryEnum = categoryEnum;
                        }

                        public void setIsRealNote(boolean isRealNote) {
                            this.isRealNote = isRealNote;
                        }
                    }
                }
            }
        }
    }

    /**
     * headPic and photo are two separate image strings; neither getter falls back to the other
     * when its own value is null.
     */
    public static class PublicTeachersDTO {

        private String name;
        private String headPic;
        private String photo;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
