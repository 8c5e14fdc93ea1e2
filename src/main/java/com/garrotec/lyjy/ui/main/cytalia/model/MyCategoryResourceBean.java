/*
 * Nested holder with public fields: categories, each holding years, each holding its courses.
 * Callers read and write the fields directly, with no getters between.
 */
package com.garrotec.lyjy.ui.main.cytalia.model;

import com.garrotec.lyjy.ui.combo.model.ComboListBean;
import com.garrotec.lyjy.ui.common.model.CourseBean;

import java.util.List;

/**
 * The user's bought courses of one subject: a tab per category, and in each a group per year.
 */
public class MyCategoryResourceBean {
    public List<CategoriesBean> categories;

    public static class CategoriesBean {
        public String name;
        public List<YearsBean> years;
    }

    /**
     * courses come from the server; list is filled on the phone from courses, grouped for display.
     */
    public static class YearsBean {
        public String year;
        public List<CourseBean> courses;
        /**
         * list starts null and nothing here derives it from courses; whoever does the grouping
         * must assign it before anything reads it.
         */
        public List<ComboListBean> list;
    }
}
