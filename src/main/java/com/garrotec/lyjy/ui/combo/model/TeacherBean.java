/*
 * Getter-only teacher data, plus one mutable flag that a list row toggles.
 */
package com.garrotec.lyjy.ui.combo.model;

/**
 * A teacher of a package or course; expand is the open state of the description in its row.
 */
public class TeacherBean {
    private String name;
    private String headPic;
    private String desc;
    /**
     * Starts false, so each description first shows closed. A screen flips it with setExpand and
     * then rebinds the row.
     */
    private boolean expand;

    public String getName() {
        return name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
