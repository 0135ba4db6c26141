/*
 * Callback shared by two presenter types and picked by how it is used: as an Rx Consumer it
 * expects the features2 presenter and shows gallery images, while as a ToggleCallback it expects
 * this package's FeaturesPresenter and highlights the feature, then hides loading. unselectFeature
 * creates it with kind 0.
 */
package app.features;

import app.mvp.BasePresenter;
import app.listeners.ToggleCallback;

import java.util.List;

public final class FeatureLoadCallback implements ToggleCallback, io.reactivex.functions.Consumer {
    public final int kind;
    public final int featureId;
    /**
     * Held as Object so either presenter type fits; each method casts it to the type it needs, so
     * a mismatched presenter throws ClassCastException.
     */
    public final Object presenter;

    public FeatureLoadCallback(BasePresenter basePresenter, int i, int i2) {
        this.kind = i2;
        this.presenter = basePresenter;
        this.featureId = i;
    }

    @Override // Consumer
    public void accept(Object obj) {
        app.features2.FeaturesPresenter featuresPresenter = (app.features2.FeaturesPresenter) this.presenter;
        int i = this.featureId;
        List list = (List) obj;
        ((app.features2.FeaturesView) featuresPresenter.view).showGalleryImages(i, list);
    }

    @Override // app.listeners.ToggleCallback
    public void onToggled(boolean z) {
        // The toggle state is not read; in both cases the feature is highlighted before the
        // loading indicator is hidden.
        switch (this.kind) {
            case 0:
                FeaturesPresenter featuresPresenter = (FeaturesPresenter) this.presenter;
                int i = this.featureId;
                ((FeaturesView) featuresPresenter.view).highlightFeature(i);
                ((FeaturesView) featuresPresenter.view).hideLoading();
                return;
            default:
                FeaturesPresenter featuresPresenter2 = (FeaturesPresenter) this.presenter;
                int i2 = this.featureId;
                ((FeaturesView) featuresPresenter2.view).highlightFeature(i2);
                ((FeaturesView) featuresPresenter2.view).hideLoading();
                return;
        }
    }
}
