/*
 * ToggleCallback that unselects a fixed state with UnselectStateTask and, through a RefreshAction
 * with refreshAll true, has the view refresh everything when the task reports back.
 */
package app.features;

import app.listeners.ToggleCallback;
import app.task.UnselectStateTask;

public final class StateRefreshAction implements ToggleCallback {
    public final FeaturesPresenter presenter;
    public final int stateId;

    public StateRefreshAction(FeaturesPresenter featuresPresenter, int i) {
        this.presenter = featuresPresenter;
        this.stateId = i;
    }

    @Override // app.listeners.ToggleCallback
    public final void onToggled(boolean z) {
        FeaturesPresenter featuresPresenter = this.presenter;
        int i = this.stateId;
        UnselectStateTask unselectStateTask = new UnselectStateTask(i);
        // The listener is attached before execute so it is in place whenever the task calls it.
        unselectStateTask.listener = new RefreshAction(featuresPresenter, true, i);
        unselectStateTask.execute(new Void[0]);
    }
}
