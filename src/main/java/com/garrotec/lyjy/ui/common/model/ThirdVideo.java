/*
 * Read-only. A caller reads getVideoChannel first, then getCcVideo for channel 1 or getUrl for any
 * other channel.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * Where a lesson plays: channel 1 is a CC video (vid, user id and API key), any other channel a
 * plain URL. progress is the saved position in seconds.
 */
public class ThirdVideo {
    private int videoChannel;
    private String url;
    /**
     * Whole seconds as an int, so 0 means the start of the video.
     */
    private int progress;
    /**
     * Returned as stored by getCcVideo, so it is null when the field was not filled.
     */
    private CcVideo ccVideo;

    public int getVideoChannel() {
        return videoChannel;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    public CcVideo getCcVideo() {
        return ccVideo;
    }

    /**
     * A CC video's ids.
     */
    public static class CcVideo {
        private String vid;
        private String userId;
        /**
         * The getter keeps the field's mixed capitals and underscore.
         */
        private String apI_Key;

        public String getVid() {
            return vid;
        }

        public String getUserId() {
            return userId;
        }

        public String getApI_Key() {
            return apI_Key;
        }
    }
}
