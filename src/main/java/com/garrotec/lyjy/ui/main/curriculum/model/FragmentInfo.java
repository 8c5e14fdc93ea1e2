/*
 * Immutable pairing of a tab title with the page class to instantiate. Both are set once in the
 * constructor and only read afterwards, with no null checks.
 */
package com.garrotec.lyjy.ui.main.curriculum.model;

/**
 * One page of a tabbed pager: its tab title and the class the pager adapter instantiates.
 */
public class FragmentInfo {
    private String title;
    private Class<?> fragment;

    public FragmentInfo(String title, Class<?> fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getFragment() {
        return fragment;
    }
}
