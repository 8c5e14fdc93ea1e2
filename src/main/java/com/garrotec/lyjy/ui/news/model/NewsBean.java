/*
 * Holds one news item as received. Its type ties it to the NewsCategory column of the same type.
 */
package com.garrotec.lyjy.ui.news.model;

/**
 * A news item or notice of a column (type); content is HTML, creationTime yyyy-MM-ddTHH:mm:ss.
 */
public class NewsBean {
    private String id;
    private int type;
    private String title;
    private String summary;
    private String content;
    private String creationTime;
}
