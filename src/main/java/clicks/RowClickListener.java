package clicks;

import android.view.View;

import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesAdapterNew;

/**
 * Reports a click on an entity row to its adapter's listener, with the row's position.
 */
public final class RowClickListener implements View.OnClickListener {

    public final EntitiesAdapterNew.EntityViewHolder holder;
    public final int kind;

    public RowClickListener(EntitiesAdapterNew.EntityViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        EntitiesAdapterNew adapter = holder.adapter;
        // A click on a row while the adapter has no listener is ignored.
        if (adapter.listener != null) {
            // The position is read at click time, so it follows rows moved since binding. It is
            // RecyclerView.NO_POSITION (-1) while a layout is pending.
            adapter.listener.onViewSelected(holder.getAdapterPosition(), v);
        }
    }
}
