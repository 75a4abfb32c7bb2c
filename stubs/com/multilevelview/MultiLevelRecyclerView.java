// Stand-in for MultiLevelRecyclerView: a RecyclerView whose rows can show or hide their children.
// This stand-in toggles groups only when asked to, so it has no item click listener to remove.
package com.multilevelview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.multilevelview.models.RecyclerViewItem;

import java.util.List;

public class MultiLevelRecyclerView extends RecyclerView {

    public MultiLevelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeItemClickListeners() {
    }

    /**
     * Shows the children of the row at position right below it, or hides them again.
     */
    public void toggleItemsGroup(int position) {
        MultiLevelAdapter adapter = (MultiLevelAdapter) getAdapter();
        List<RecyclerViewItem> items = adapter.getItems();
        RecyclerViewItem item = items.get(position);
        List<RecyclerViewItem> children = item.getChildren();
        item.setExpanded(!item.isExpanded());
        if (item.isExpanded()) {
            items.addAll(position + 1, children);
            adapter.notifyItemRangeInserted(position + 1, children.size());
        } else {
            int removed = 0;
            while (position + 1 < items.size() && children.contains(items.get(position + 1))) {
                items.remove(position + 1);
                removed++;
            }
            adapter.notifyItemRangeRemoved(position + 1, removed);
        }
    }
}
