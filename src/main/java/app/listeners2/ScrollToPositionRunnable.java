/*
 * When run, scrolls the adapter's RecyclerView so the item at the stored position sits at the
 * start edge with zero offset. The view's layout manager must be a LinearLayoutManager or a
 * subclass, otherwise the cast throws.
 */
package app.listeners2;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;

public final class ScrollToPositionRunnable implements Runnable {

    public final FeaturesAdapterNew adapter;
    public final int position;

    @Override
    public final void run() {
        ((LinearLayoutManager) this.adapter.recyclerView.getLayoutManager()).scrollToPositionWithOffset(this.position, 0);
    }

    public ScrollToPositionRunnable(final FeaturesAdapterNew adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
