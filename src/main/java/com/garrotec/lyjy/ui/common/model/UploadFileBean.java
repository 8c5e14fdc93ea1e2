/*
 * Read-only; getUrl returns the stored address, or null if the field was not filled.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * An uploaded file: the address the server keeps it under.
 */
public class UploadFileBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
