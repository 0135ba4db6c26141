package presenter;

import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;

/**
 * Opens the entity that was tapped in the remaining list. Submitted to the list's executor; the
 * entity screen is opened on the main thread.
 */
public final class ItemClickTask implements Runnable {

    public final RemainingFragment fragment;
    public final int itemId;

    public ItemClickTask(RemainingFragment fragment, int itemId) {
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        // requireActivity throws if the fragment is detached by the time the task runs; only the
        // opening waits for the UI thread.
        fragment.requireActivity().runOnUiThread(() -> fragment.openEntityView(itemId));
    }
}
