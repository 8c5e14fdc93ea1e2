/*
 * A category as a pair of strings: an id and its name.
 */
package com.garrotec.lyjy.ui.main.answering.model;

/**
 * A question category.
 */
public class CategoryListBean {
    private String id;
    private String name;
}
