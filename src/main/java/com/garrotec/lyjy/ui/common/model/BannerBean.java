/*
 * Read-only banner item whose fields are filled from the server's data and exposed only through
 * getters.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * One picture of a banner. actionType tells what a tap on it would do (0 = nothing).
 */
public class BannerBean {
    private String id;
    private String title;
    private String imageUrl;
    /**
     * An int field starts at 0, so a missing value means no action.
     */
    private int actionType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getActionType() {
        return actionType;
    }
}
