// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by Maven here): an item that names
// its row kind.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
