package com.garrotec.lyjy.ui.common.model;

/**
 * The single placeholder item of a list that shows one fixed row.
 */
public class EmptyBean {
}
