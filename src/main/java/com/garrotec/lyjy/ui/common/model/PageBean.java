/*
 * Generic page holder. totalCount counts the whole list, not this page, so a caller can compare
 * the items loaded so far against it to know when to stop.
 */
package com.garrotec.lyjy.ui.common.model;

import java.util.List;

/**
 * One page of a list, with the size of the whole list.
 */
public class PageBean<T> {
    private List<T> items;
    private int totalCount;

    public List<T> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
