/*
 * Completion callback for selectState. It asks the view to update one entry using the id it was
 * built with, which selectState passes as the state id.
 */
package app.features2;

import app.listeners.ToggleCallback;

public final class ViewStateUpdater implements ToggleCallback {
    public final FeaturesPresenter presenter;
    public final int featureId;

    public ViewStateUpdater(FeaturesPresenter presenter, int featureId) {
        this.presenter = presenter;
        this.featureId = featureId;
    }

    @Override
    public final void onToggled(boolean isOn) {
        ((FeaturesView) presenter.view).updateFeature(featureId);
    }
}
