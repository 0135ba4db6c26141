/*
 * Handles a tap on a subset row by flipping that row's selected flag, passing the new state to the
 * hosting SubsetsActivity, and redrawing the row. It reads the row's current position from the
 * holder at click time, so one listener per holder stays valid as rows are rebound or moved.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;

import listeners.SelectionListener;

import com.belbeza.lucid.mobile.app.views.subsets.model.BaseItem;
import com.belbeza.lucid.mobile.app.views.subsets.model.SubsetItem;

public class SubsetClickListener implements View.OnClickListener {

    public final SubsetsAdapter adapter;
    public final SubsetsAdapter.SubsetViewHolder holder;

    public SubsetClickListener(SubsetsAdapter adapter, SubsetsAdapter.SubsetViewHolder viewHolder) {

        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {

        // Positions are looked up when the click happens rather than stored when the listener is
        // made, because a recycled holder can show a different item later.
        int pos = holder.getAdapterPosition();
        // A negative position (no adapter position, for example while the item is being removed)
        // means there is no item to toggle, so the click is ignored.
        if (pos < 0) {
            return;
        }

        BaseItem item = adapter.items.get(pos);
        // Only view type 1 (subset rows) can be selected. Header rows (type 0) fall through
        // untouched.
        if (item.getViewType() == 1) {

            SubsetItem subset = (SubsetItem) item;
            subset.setSelected(!subset.isSelected());

            SelectionListener listener = adapter.selectionListener;

            // The listener is cast to SubsetsActivity, so any listener set on the adapter must be
            // that activity.
            if (listener != null) {

                ((SubsetsActivity) listener).setItemSelected(subset.getSubset().getId(), subset.isSelected());
            }

            adapter.notifyItemChanged(pos);
        }
    }
}
