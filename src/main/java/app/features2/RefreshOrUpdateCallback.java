/*
 * Completion callback for the select and unselect tasks, and the toggled flag is ignored.
 */
package app.features2;

import app.listeners.ToggleCallback;

public final class RefreshOrUpdateCallback implements ToggleCallback {
    public final FeaturesPresenter presenter;
    public final boolean refreshAll;
    public final int featureId;

    public RefreshOrUpdateCallback(FeaturesPresenter presenter, boolean refreshAll, int featureId) {
        this.presenter = presenter;
        this.refreshAll = refreshAll;
        this.featureId = featureId;
    }

    @Override
    public final void onToggled(boolean isOn) {
        // selectFeature, unselectStateAndDependents and the mode-0 FeatureActionCallback pass
        // true. unselectState passes false, so only its own entry is updated.
        if (refreshAll) {
            ((FeaturesView) presenter.view).refreshAll();
        } else {
            ((FeaturesView) presenter.view).updateFeature(featureId);
        }
    }

}
