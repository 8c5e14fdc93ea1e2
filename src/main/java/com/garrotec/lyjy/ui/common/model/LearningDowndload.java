/*
 * Material row data in which only downloaded can change after parsing.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * A study material the user can download; downloaded is the server's record that this user has
 * downloaded it.
 */
public class LearningDowndload {
    private String id;
    private String name;
    private String url;
    /**
     * A primitive boolean, so a missing value reads as not downloaded.
     */
    private boolean downloaded;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * Lets the flag be changed locally after parsing.
     */
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
