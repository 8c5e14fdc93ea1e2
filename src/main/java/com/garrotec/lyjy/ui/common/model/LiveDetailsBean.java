/*
 * Data holder for one live course as returned by the server, nested into sale data, a chapter tree
 * and a bought flag. Every nested class also implements Serializable, because serializing the
 * whole bean requires every object it reaches to be serializable. LivePlayActivity reads the
 * chapter tree to find lessons, and the sale data for the price and the detail tab.
 */
package com.garrotec.lyjy.ui.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A live course: its sale data (price, teachers, detail HTML), its chapters with their live
 * videos, and whether the current user has bought it. Passed to the detail tabs as "bean".
 */
public class LiveDetailsBean implements Serializable {
    /**
     * setupViewPager checks this for null before reading its detail.
     */
    private BaseResource organizationBaseResourceOutPutDto;
    private LiveDetail adminLiveDetailOutPutDto;
    /**
     * A primitive boolean, so an absent value reads as not bought.
     */
    private boolean buy;

    public BaseResource getOrganizationBaseResourceOutPutDto() {
        return organizationBaseResourceOutPutDto;
    }

    public LiveDetail getAdminLiveDetailOutPutDto() {
        return adminLiveDetailOutPutDto;
    }

    public boolean isBuy() {
        return buy;
    }

    /**
     * The course as it is sold: cPrice 0 means free of charge; sale false means it is not sold
     * on its own.
     */
    public static class BaseResource implements Serializable {
        private String adminBaseResourceId;
        private String name;
        /**
         * canEnter tests this with == 0, so only an exact 0 counts as free; for example, 0.01 does
         * not.
         */
        private double cPrice;
        private boolean sale;
        private String resourceUpdateStatusName;
        /**
         * The detail tab is added only when this is non-null and non-empty.
         */
        private String detail;
        private List<PublicTeacherDto> publicTeacherDtos;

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

        public String getResourceUpdateStatusName() {
            return resourceUpdateStatusName;
        }

        public String getDetail() {
            return detail;
        }

        public List<PublicTeacherDto> getPublicTeacherDtos() {
            return publicTeacherDtos;
        }
    }

    public static class PublicTeacherDto implements Serializable {
        /**
         * The field keeps the name nameX, and its getter is getNameX.
         */
        private String nameX;
        private String headPic;

        public String getNameX() {
            return nameX;
        }

        public String getHeadPic() {
            return headPic;
        }
    }

    public static class LiveDetail implements Serializable {
        /**
         * Chapters in server order; a chapter's position in this list is the index that findVideo
         * stores.
         */
        private List<LiveChapters> liveChapters;

        public List<LiveChapters> getLiveChapters() {
            return liveChapters;
        }

        public static class LiveChapters implements Serializable {
            private String name;
            private List<LiveVideos> liveVideos;

            public String getName() {
                return name;
            }

            public List<LiveVideos> getLiveVideos() {
                return liveVideos;
            }

            /**
             * One lesson: live between startTime and endTime (yyyy-MM-ddTHH:mm:ss), then a replay
             * once replayUrl is set. free lessons may be entered without buying the course.
             * liveName and liveChapterName are filled in by the download tab.
             */
            public static class LiveVideos implements Serializable {
                /**
                 * Compared case-insensitively with the requested id when a lesson is looked up.
                 */
                private String id;
                /**
                 * Kept separate from id, and has a setter so it can be filled in after parsing.
                 */
                private String liveId;
                private String baseResourceId;
                private String liveChapterId;
                private String liveChapterName;
                private String liveName;
                private String title;
                /**
                 * startTime, endTime and replayUrl together decide the lesson's status label in
                 * firstEnterableVideo.
                 */
                private String startTime;
                private String endTime;
                private String replayUrl;
                /**
                 * canEnter checks this before the bought flag and the price.
                 */
                private boolean free;
                /**
                 * The only lesson flag with a setter, so it can change without reloading the
                 * course.
                 */
                private boolean subscribe;

                public String getId() {
                    return id;
                }

                public String getLiveId() {
                    return liveId;
                }

                public void setLiveId(String liveId) {
                    this.liveId = liveId;
                }

                public String getBaseResourceId() {
                    return baseResourceId;
                }

                public String getLiveChapterId() {
                    return liveChapterId;
                }

                public String getLiveChapterName() {
                    return liveChapterName;
                }

                public void setLiveChapterName(String liveChapterName) {
                    this.liveChapterName = liveChapterName;
                }

                public String getLiveName() {
                    return liveName;
                }

                public void setLiveName(String liveName) {
                    this.liveName = liveName;
                }

                public String getTitle() {
                    return title;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getReplayUrl() {
                    return replayUrl;
                }

                public boolean isFree() {
                    return free;
                }

                public boolean isSubscribe() {
                    return subscribe;
                }

                public void setSubscribe(boolean subscribe) {
                    this.subscribe = subscribe;
                }
            }
        }
    }
}
