package com.garrotec.lyjy.ui.main.home.model;

/**
 * A course of a course group.
 */
public class GroupCourseBean {
}
