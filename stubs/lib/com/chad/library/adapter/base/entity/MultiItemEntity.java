// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served by Maven Central): only the members this app calls.
package com.chad.library.adapter.base.entity;

/**
 * A row whose item type picks its layout in a BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {

    int getItemType();
}
