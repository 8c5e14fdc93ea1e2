package com.garrotec.lyjy.ui.common.model;

/**
 * The institution's public information shown in the app.
 */
public class OrganizationBean {
    private String copyright;

    public String getCopyright() {
        return copyright;
    }
}
