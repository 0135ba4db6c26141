package clicks;

import android.view.View;

import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesAdapterNew;

/**
 * Reports a click on an entity thumbnail to its adapter's click listener.
 */
public final class EntityClickListener implements View.OnClickListener {

    public final EntitiesAdapterNew adapter;
    public final int kind;

    public EntityClickListener(EntitiesAdapterNew adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the adapter has no selection listener are dropped without
        // error.
        if (adapter.selectionListener != null) {
            // The clicked view is passed on, not the adapter position; RowClickListener reports
            // the position.
            adapter.selectionListener.onViewClicked(v);
        }
    }
}
