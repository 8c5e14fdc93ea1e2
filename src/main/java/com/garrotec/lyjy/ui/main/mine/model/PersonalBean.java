package com.garrotec.lyjy.ui.main.mine.model;

/**
 * The student's own profile.
 */
public class PersonalBean {
}
