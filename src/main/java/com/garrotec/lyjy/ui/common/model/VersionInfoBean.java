/*
 * Read-only. versionName and versionCode are kept but have no getters, so callers see only the
 * download url, the notes and the force flag.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * A newer version of the app, and whether updating is forced.
 */
public class VersionInfoBean {
    private String versionName;
    private int versionCode;
    private String downloadUrl;
    private String notes;
    private boolean force;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getNotes() {
        return notes;
    }

    public boolean isForce() {
        return force;
    }
}
