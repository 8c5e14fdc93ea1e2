/*
 * Read-only card data for one course of a group. With no setters or initializers, the strings may
 * be null and cPrice reads 0.0 when unset.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * A course of a course group: a package (adminBaseResourceId) sold as one.
 */
public class GroupCourseBean {
    private String adminBaseResourceId;
    private String name;
    private String coverPic;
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

    public double getcPrice() {
        return cPrice;
    }
}
