/*
 * Read-only; parentId is kept, but it has no getter, so only id and name are reachable.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * A subject (category) of the course tree.
 */
public class Subject {
    private String id;
    private String name;
    private String parentId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
