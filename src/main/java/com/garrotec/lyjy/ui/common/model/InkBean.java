/*
 * Read-only tile data with nothing but a title.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * A module tile: its title, which also decides the screen it opens.
 */
public class InkBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
