package app.camera2;

import app.features.FeaturesPresenter;
import app.features.StatesForFeatureTask;
import app.features2.FeatureItemOps;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Feature;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Turns a loaded feature into a list row; a feature with states gets its states, in the key's
 * current state set, as the row's children.
 */
public final class FeatureItemFunction implements Function<Feature, Observable<FeatureItem>> {

    public final FeaturesPresenter presenter;
    public final int kind;

    public FeatureItemFunction(FeaturesPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public Observable<FeatureItem> apply(Feature feature) {
        FeatureItem item = new FeatureItem(feature);
        // Only feature type 1 gets its states loaded; any other type becomes a row without
        // children at once.
        if (1 == feature.getFeatureType()) {
            // zip pairs the row with the one states result, so the merged row comes out once,
            // after the states load; an error from the states task replaces the row.
            return Observable.zip(Observable.just(item),
                    Observable.fromCallable(new StatesForFeatureTask(presenter, feature.getId())),
                    FeatureItemOps.STATE_MERGER);
        }
        return Observable.just(item);
    }
}
