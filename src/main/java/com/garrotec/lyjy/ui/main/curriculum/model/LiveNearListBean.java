package com.garrotec.lyjy.ui.main.curriculum.model;

import java.util.List;

/**
 * The upcoming live lessons of one day (data, yyyy-MM-dd).
 */
public class LiveNearListBean {
    private String data;
    private List<LiveList> liveList;

    public String getData() {
        return data;
    }

    public List<LiveList> getLiveList() {
        return liveList;
    }

    /**
     * One lesson (vedioId) of a live course (courseId), its times (yyyy-MM-ddTHH:mm:ss), the time
     * range shown (time) and whether the user has booked it.
     */
    public static class LiveList {
        private String vedioId;
        private String courseId;
        private String coverPic;
        private String name;
        private String teachers;
        private String time;
        private String startTime;
        private String endTime;
        private boolean subscribe;

        public String getVedioId() {
            return vedioId;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public String getName() {
            return name;
        }

        public String getTeachers() {
            return teachers;
        }

        public String getTime() {
            return time;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean isSubscribe() {
            return subscribe;
        }
    }
}
