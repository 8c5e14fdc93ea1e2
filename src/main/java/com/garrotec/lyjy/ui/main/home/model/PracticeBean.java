/*
 * Read-only id and name pair with no setters; both strings stay null unless filled.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * A practice category. Its id is the CategoryId of the courses listed under it.
 */
public class PracticeBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
