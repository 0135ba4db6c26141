/*
 * Runs once a toggle finishes, and the toggled flag is ignored. Mode 0 starts an UnselectStateTask
 * for the stored id, and that task then refreshes the whole view. Any other mode removes the
 * feature's entry and hides the progress indicator.
 */
package app.features2;

import app.listeners.ToggleCallback;
import app.task.UnselectStateTask;

public final class FeatureActionCallback implements ToggleCallback {
    public final FeaturesPresenter presenter;
    public final int featureId;
    public final int mode;

    public FeatureActionCallback(FeaturesPresenter presenter, int featureId, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.featureId = featureId;
    }

    @Override
    public final void onToggled(boolean isOn) {
        switch (mode) {
            case 0: {
                UnselectStateTask task = new UnselectStateTask(featureId);
                // True makes RefreshOrUpdateCallback call refreshAll rather than updateFeature
                // once the unselect completes.
                task.listener = new RefreshOrUpdateCallback(presenter, true, featureId);
                task.execute();
                return;
            }
            default:
                ((FeaturesView) presenter.view).removeFeature(featureId);
                ((FeaturesView) presenter.view).hideProgress();
                return;
        }
    }
}
