package com.garrotec.lyjy.ui.common.model;

/**
 * A course of a package or a third-party catalogue, with its chapters.
 */
public class CourseBean {
}
