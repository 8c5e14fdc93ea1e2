package com.garrotec.lyjy.ui.main.home.model;

/**
 * A page of courses of a category.
 */
public class CourseListBean {
}
