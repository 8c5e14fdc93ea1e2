/*
 * Read-only node of the category tree; a caller links nodes by matching one bean's parentId to
 * another bean's id.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * A resource category of the course tree, under its parent.
 */
public class ResourceCategoryBean {
    private String id;
    private String name;
    private String parentId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }
}
