package com.garrotec.lyjy.ui.main.home.model;

/**
 * A recorded course with its chapters and lessons.
 */
public class CourseDetailsBean {
}
