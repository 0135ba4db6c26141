/*
 * ToggleCallback that asks the presenter's view to show the states of a fixed feature id, whatever
 * toggle state it receives.
 */
package app.features;

import app.listeners.ToggleCallback;

public final class FeatureSelectAction implements ToggleCallback {
    public final FeaturesPresenter presenter;
    /**
     * Captured at construction, so every toggle shows the same feature.
     */
    public final int featureId;

    public FeatureSelectAction(FeaturesPresenter featuresPresenter, int i) {
        this.presenter = featuresPresenter;
        this.featureId = i;
    }

    @Override // app.listeners.ToggleCallback
    public final void onToggled(boolean z) {
        FeaturesPresenter featuresPresenter = this.presenter;
        ((FeaturesView) featuresPresenter.view).showStatesFor(this.featureId);
    }
}
