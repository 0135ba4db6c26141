/*
 * Completion callback for unselectFeature. It removes the feature's entry and then hides the
 * progress indicator that unselectFeature showed before it started the task.
 */
package app.features2;

import app.listeners.ToggleCallback;

public final class UnselectCallback implements ToggleCallback {
    public final FeaturesPresenter presenter;
    public final int featureId;

    public UnselectCallback(FeaturesPresenter presenter, int featureId) {
        this.presenter = presenter;
        this.featureId = featureId;
    }

    @Override
    public final void onToggled(boolean isOn) {
        ((FeaturesView) presenter.view).removeFeature(featureId);
        ((FeaturesView) presenter.view).hideProgress();
    }
}
