/*
 * Holds one collected course: its resource id, type code, name, cover picture and price text, all
 * read through getters, since the class has no setters.
 */
package com.garrotec.lyjy.ui.main.mine.model;

/**
 * A course the student has collected.
 */
public class MineCollectBean {
    private String adminBaseResourceId;
    private int resourceTypeEnum;
    private String name;
    private String coverPic;
    private String cPrice;

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public String getName() {
        return name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getcPrice() {
        return cPrice;
    }
}
