/*
 * Consumer that hands a list of images to the view as the images of the feature id fixed at
 * construction; a non-List emission throws ClassCastException at the cast.
 */
package app.features;

import java.util.List;

public final class FeatureListCallback implements io.reactivex.functions.Consumer {
    public final FeaturesPresenter presenter;
    public final int featureId;

    public FeatureListCallback(FeaturesPresenter featuresPresenter, int i) {
        this.presenter = featuresPresenter;
        this.featureId = i;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        FeaturesPresenter featuresPresenter = this.presenter;
        int i = this.featureId;
        List list = (List) obj;
        ((FeaturesView) featuresPresenter.view).showFeatureImages(i, list);
    }
}
