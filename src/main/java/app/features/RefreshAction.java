/*
 * ToggleCallback that either refreshes the whole view or shows the states for one id, chosen once
 * at construction; the received toggle state is ignored. StateRefreshAction uses it with
 * refreshAll set to true after unselecting a state.
 */
package app.features;

import app.listeners.ToggleCallback;

public final class RefreshAction implements ToggleCallback {
    public final FeaturesPresenter presenter;
    public final boolean refreshAll;
    /**
     * Only read when refreshAll is false.
     */
    public final int featureId;

    public RefreshAction(FeaturesPresenter featuresPresenter, boolean z, int i) {
        this.presenter = featuresPresenter;
        this.refreshAll = z;
        this.featureId = i;
    }

    @Override // app.listeners.ToggleCallback
    public final void onToggled(boolean z) {
        FeaturesPresenter featuresPresenter = this.presenter;
        boolean z2 = this.refreshAll;
        int i = this.featureId;
        if (z2) {
            ((FeaturesView) featuresPresenter.view).refreshAll();
        } else {
            ((FeaturesView) featuresPresenter.view).showStatesFor(i);
        }
    }
}
