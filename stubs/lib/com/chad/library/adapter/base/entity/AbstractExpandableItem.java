// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served by Maven Central): only the members this app calls.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that carries sub rows. BaseQuickAdapter.expand inserts them after the row, collapse takes
 * them out again.
 */
public abstract class AbstractExpandableItem<T> {

    private boolean expanded = false;
    private List<T> subItems;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Null until the first addSubItem.
     */
    public List<T> getSubItems() {
        return subItems;
    }

    public void addSubItem(T subItem) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    public abstract int getLevel();
}
