package clicks;

import android.view.View;

import app.listeners.ViewClickListener;

/**
 * Passes clicks on a view to the screen that handles them.
 */
public final class ClickHandler implements View.OnClickListener {

    public final ViewClickListener target;
    /**
     * kind is not read in onClick; every click reaches the target the same way.
     */
    public final int kind;

    public ClickHandler(ViewClickListener target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Every click goes to the target's onViewClicked, whatever the kind.
        target.onViewClicked(v);
    }
}
