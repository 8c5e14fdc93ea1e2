package com.garrotec.lyjy.ui.main.home.model;

/**
 * A practice category.
 */
public class PracticeBean {
}
