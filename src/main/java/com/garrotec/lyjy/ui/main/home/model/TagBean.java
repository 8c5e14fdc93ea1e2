/*
 * id and title are public and written directly. Only selected has accessors, and it defaults to
 * false, so a new tag starts unpicked.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * One choice in a tag filter: its id (empty for "全部"), the title shown, and whether it is picked.
 */
public class TagBean {
    public String id;
    public String title;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
