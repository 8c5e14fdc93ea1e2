/*
 * Read-only holder of one lesson's playback target: getIsLive tells whether url is the live stream
 * or a replay, and that decides whether chatRoomId is used.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * Where to watch one lesson: the stream while it is live, else its replay. A live lesson has a
 * chat room; chatRoomId is empty otherwise.
 */
public class LiveUrlBean {
    private boolean isLive;
    private String url;
    private String chatRoomId;

    public boolean getIsLive() {
        return isLive;
    }

    public String getUrl() {
        return url;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }
}
