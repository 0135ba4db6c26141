/*
 * Runnable that captures a RemainingFragment and a position and, when run, calls updatePosition
 * with that position, deferring the update to whatever executes it.
 */
package entities;

import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;

public final class FragmentRefreshRunnable implements Runnable {
    public final RemainingFragment fragment;
    public final int position;

    public FragmentRefreshRunnable(RemainingFragment recyclerViewFragmentHelper, int position) {
        this.fragment = recyclerViewFragmentHelper;
        this.position = position;
    }

    @Override
    public final void run() {
        this.fragment.updatePosition(this.position);
    }
}
