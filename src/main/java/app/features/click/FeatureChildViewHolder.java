/*
 * Row holder for child items that wires its own item view to a type 0 ChildClickListener, which
 * reads adapterListener when clicked.
 */
package app.features.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AdapterHost;

public class FeatureChildViewHolder extends RecyclerView.ViewHolder {
    /**
     * Assigned after creation; while null, clicks on the row do nothing.
     */
    public AdapterHost adapterListener;

    public FeatureChildViewHolder(View view) {
        super(view);
        view.setOnClickListener(new ChildClickListener(this, view, 0));
    }
}
