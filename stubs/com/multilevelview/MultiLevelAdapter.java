// Stand-in for MultiLevelRecyclerView's adapter: an adapter over the row list it is given, which
// MultiLevelRecyclerView grows and shrinks as groups expand and collapse.
package com.multilevelview;

import androidx.recyclerview.widget.RecyclerView;

import com.multilevelview.models.RecyclerViewItem;

import java.util.List;

public abstract class MultiLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RecyclerViewItem> items;

    @SuppressWarnings("unchecked")
    public MultiLevelAdapter(List<?> items) {
        this.items = (List<RecyclerViewItem>) items;
    }

    List<RecyclerViewItem> getItems() {
        return items;
    }
}
