package app.camera2;

import app.features.FeaturesPresenter;
import app.features.FeaturesView;

import io.reactivex.functions.Consumer;

/**
 * On the main thread, redraws the row of a feature whose selection changed.
 */
public final class HighlightFeatureConsumer implements Consumer<Integer> {

    public final FeaturesPresenter presenter;
    public final int kind;

    public HighlightFeatureConsumer(FeaturesPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    /**
     * The cast view is used unchecked: the presenter must have a view attached, or this throws.
     */
    @Override
    public void accept(Integer featureId) {
        ((FeaturesView) presenter.view).highlightFeature(featureId);
    }
}
