package com.garrotec.lyjy.ui.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a multi-type list: its row kind and the data it shows.
 */
public class ExpandSub<T> implements MultiItemEntity {
    private final int itemType;
    private final T data;

    public ExpandSub(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T getData() {
        return data;
    }
}
