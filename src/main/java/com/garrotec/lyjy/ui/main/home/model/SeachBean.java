/*
 * Read-only search hit with no setters. resourceTypeEnum is an int, unlike the String field of the
 * same name in CourseDetailsBean, so compare it numerically; an unset value reads 0, which matches
 * none of the listed codes.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * A search result: a resource of the catalogue by its type (1 recorded, 2 live, 3 question bank,
 * 4 practice, 5 system class, 6 package).
 */
public class SeachBean {
    private String adminBaseResourceId;
    private String name;
    private String coverPic;
    private int resourceTypeEnum;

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
}
