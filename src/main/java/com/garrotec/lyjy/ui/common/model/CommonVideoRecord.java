/*
 * Progress record of one lesson that is parsed and then read. Only progressTime has a setter, so
 * it is the one value that can change after parsing.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * The user's study record of one lesson: how far it was played, its length in seconds and whether
 * it was finished.
 */
public class CommonVideoRecord {
    private String videoId;
    private int progressTime;
    private int totalTime;
    private boolean isComplete;

    public String getVideoId() {
        return videoId;
    }

    public int getProgressTime() {
        return progressTime;
    }

    public void setProgressTime(int progressTime) {
        this.progressTime = progressTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * The getter keeps the doubled "Is" prefix in its name.
     */
    public boolean isIsComplete() {
        return isComplete;
    }
}
