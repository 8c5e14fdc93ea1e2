/*
 * A paged list of courses. PageBean supplies the paging and an item list typed as Items, and Items
 * is the flat card data for one course. Here resourceTypeEnum is an int, so callers compare it
 * against numeric codes, and an unset value reads as 0, which is none of the listed types.
 */
package com.garrotec.lyjy.ui.main.home.model;

import com.garrotec.lyjy.ui.common.model.PageBean;

/**
 * A page of courses of a category.
 */
public class CourseListBean extends PageBean<CourseListBean.Items> {

    /**
     * A course of any kind; resourceTypeEnum tells which (1 recorded, 2 live, 4 practice, 5 system
     * class). teachers is the teacher names joined for display.
     */
    public static class Items {
        private String adminBaseResourceId;
        private String name;
        private String coverPic;
        private String teachers;
        private int resourceTypeEnum;
        /**
         * An unset cPrice reads as 0.0, the double default, the same as an explicit price of 0.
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

        public String getTeachers() {
            return teachers;
        }

        public int getResourceTypeEnum() {
            return resourceTypeEnum;
        }

        public double getcPrice() {
            return cPrice;
        }
    }
}
