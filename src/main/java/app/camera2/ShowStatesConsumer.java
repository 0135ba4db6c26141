package app.camera2;

import app.features.FeaturesPresenter;
import app.features.FeaturesView;

import io.reactivex.functions.Consumer;

/**
 * On the main thread, redraws the feature of a state whose selection changed.
 */
public final class ShowStatesConsumer implements Consumer<Integer> {

    public final FeaturesPresenter presenter;
    public final int kind;

    public ShowStatesConsumer(FeaturesPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    /**
     * Passes a state id, not a feature id; the presenter must have a view attached or this throws.
     */
    @Override
    public void accept(Integer stateId) {
        ((FeaturesView) presenter.view).showStatesFor(stateId);
    }
}
