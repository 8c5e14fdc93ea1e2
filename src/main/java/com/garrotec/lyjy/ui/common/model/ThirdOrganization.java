/*
 * Read-only; waterMark is null if it was not filled, because nothing here supplies a default.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * The organisation that provides third-party courses.
 */
public class ThirdOrganization {
    /**
     * The url of the image laid over its videos.
     */
    private String waterMark;

    public String getWaterMark() {
        return waterMark;
    }
}
