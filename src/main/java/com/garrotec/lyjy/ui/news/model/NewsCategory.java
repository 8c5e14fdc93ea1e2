/*
 * Holds a column's display name and its type number; the class has fields only.
 */
package com.garrotec.lyjy.ui.news.model;

/**
 * A news column; type is the Type a news list is asked for.
 */
public class NewsCategory {
    private int type;
    private String name;
}
