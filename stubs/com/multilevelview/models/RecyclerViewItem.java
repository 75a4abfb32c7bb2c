// Stand-in for MultiLevelRecyclerView's item: a row with the child rows it can expand to. The
// level is taken as the library takes it; this stand-in places children by the row they belong to.
package com.multilevelview.models;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewItem {
    private final List<RecyclerViewItem> children = new ArrayList<>();
    private boolean expanded;

    public RecyclerViewItem(int level) {
    }

    public void addChildren(List<RecyclerViewItem> children) {
        this.children.addAll(children);
    }

    public List<RecyclerViewItem> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
