/*
 * Read-only listing entry. CourseCenterActivity routes on resourceTypeEnum (it also sends 4 to the
 * recorded screen) and passes adminBaseResourceId to the screen it chooses.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * A course on sale of any kind; resourceTypeEnum tells which (1 recorded, 2 live, 3 question bank,
 * 5 system class).
 */
public class UnifyCourse {
    private String adminBaseResourceId;
    private String name;
    private String coverPic;
    private int resourceTypeEnum;
    /**
     * A double, unlike the text price in SystemBean.Classifica; formatting is left to whoever
     * shows it.
     */
    private double cPrice;

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getName() {
        return name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public double getcPrice() {
        return cPrice;
    }
}
