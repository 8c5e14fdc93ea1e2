/*
 * A plain holder: the constructor stores both values as given, so a null or shared list passes
 * through unchanged.
 */
package com.garrotec.lyjy.ui.combo.model;

import com.garrotec.lyjy.ui.common.model.CourseBean;

import java.util.List;

/**
 * One row of a package list: a titled group of courses.
 */
public class ComboListBean {
    public String title;
    public List<CourseBean> list;

    public ComboListBean(String title, List<CourseBean> list) {
        this.title = title;
        this.list = list;
    }
}
