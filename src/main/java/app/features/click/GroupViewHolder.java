/*
 * Abstract base holder for group rows that wires its item view to a type 0 GroupClickListener,
 * which reads groupListener when clicked.
 */
package app.features.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.GroupAdapterHost;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder {
    /**
     * Assigned after creation; while null, clicks on the row do nothing.
     */
    public GroupAdapterHost groupListener;

    public GroupViewHolder(View view) {
        super(view);
        view.setOnClickListener(new GroupClickListener(this, view, 0));
    }
}
