package app.camera2;

import app.features2.FeaturesPresenter;
import app.features2.FeaturesView;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;

import io.reactivex.functions.Consumer;

/**
 * Hands a loaded result to its presenter's view: for the selections presenter, one reloaded
 * feature.
 */
public final class ResultConsumer implements Consumer<Object> {

    public final Object presenter;
    public final int kind;

    public ResultConsumer(Object presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        if (presenter instanceof FeaturesPresenter) {
            ((FeaturesView) ((FeaturesPresenter) presenter).view).showFeatureDetails((FeatureItem) result);
        }
    }
}
