/*
 * The constructor picks the row kind: one sets the header flag and stores a title, the other wraps
 * an item value of type T.
 */
package com.garrotec.lyjy.ui.common.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a sectioned list: a header carrying a title, or an item carrying its data in t.
 */
public class MySection<T> extends SectionEntity<T> {

    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(T t) {
        super(t);
    }
}
