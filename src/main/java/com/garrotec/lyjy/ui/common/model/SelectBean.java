/*
 * Read-only option; it has no setter, so selected keeps whatever value it was filled with.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * An option of a single-choice list, and whether it is chosen.
 */
public class SelectBean {
    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
