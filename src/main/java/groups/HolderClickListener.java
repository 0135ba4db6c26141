package groups;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a click on part of a row to the row itself.
 */
public final class HolderClickListener implements View.OnClickListener {

    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public HolderClickListener(RecyclerView.ViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The click is re-dispatched to the row view's own listener, so a tap on the part acts
        // like a tap on the whole row.
        holder.itemView.performClick();
    }
}
