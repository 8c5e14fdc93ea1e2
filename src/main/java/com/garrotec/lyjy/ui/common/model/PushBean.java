/*
 * Read-only holder of one string; getCategory_id keeps the underscore of its field.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * A received push message: the category it belongs to.
 */
public class PushBean {
    private String category_id;

    public String getCategory_id() {
        return category_id;
    }
}
