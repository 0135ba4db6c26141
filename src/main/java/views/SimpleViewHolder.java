package views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder with nothing to bind.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only the view given; there is no data to bind to it.
     */
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
