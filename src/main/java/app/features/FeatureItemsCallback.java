/*
 * Success consumer for loadFeatures: on the main thread it receives the collected feature items,
 * shows them under the parent feature id, then optionally marks one feature selected.
 */
package app.features;

import java.util.List;

public final class FeatureItemsCallback implements io.reactivex.functions.Consumer {
    public final FeaturesPresenter presenter;
    public final int parentFeatureId;
    public final int selectedFeatureId;

    public FeatureItemsCallback(FeaturesPresenter featuresPresenter, int i, int i2) {
        this.presenter = featuresPresenter;
        this.parentFeatureId = i;
        this.selectedFeatureId = i2;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        FeaturesPresenter featuresPresenter = this.presenter;
        int i = this.parentFeatureId;
        int i2 = this.selectedFeatureId;
        List list = (List) obj;
        ((FeaturesView) featuresPresenter.view).showFeatureItems(i, list);
        // -1 means nothing to select, which is what event reloads pass; any other id is selected
        // only after the new items are shown.
        if (i2 != -1) {
            ((FeaturesView) featuresPresenter.view).setSelectedFeature(i2);
        }
    }
}
