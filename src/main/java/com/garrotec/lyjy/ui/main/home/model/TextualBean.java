package com.garrotec.lyjy.ui.main.home.model;

/**
 * A course category tab.
 */
public class TextualBean {
}
