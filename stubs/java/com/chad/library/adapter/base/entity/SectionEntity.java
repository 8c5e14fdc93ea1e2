// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by Maven here): one row of a
// sectioned list, either a header with its text or an item holding t.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
