package com.garrotec.lyjy.ui.main.home.model;

/**
 * A search result.
 */
public class SeachBean {
}
