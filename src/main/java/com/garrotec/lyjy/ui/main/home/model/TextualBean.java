/*
 * Read-only id and name pair with no setters; the getters return null until the fields are filled.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * A course category tab. Its id is the CategoryId of the courses listed under it.
 */
public class TextualBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
