/*
 * Write-only holder that a caller fills through its setters and sends with an order; with no
 * getters, its fields are never read back through this class.
 */
package com.garrotec.lyjy.ui.common.model;

import java.util.List;

/**
 * The subjects chosen from a course package, sent with its order.
 */
public class MultiGroup {
    private String name;
    private String cover;
    private String multiGroupId;
    /**
     * A raw List, so it accepts elements of any type; nothing here checks what the caller stores.
     */
    private List items;

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMultiGroupId(String multiGroupId) {
        this.multiGroupId = multiGroupId;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
