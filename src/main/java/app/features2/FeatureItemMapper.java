/*
 * Adapts presenter.toFeatureItem as an Rx Function for flatMap, turning each Feature into an
 * Observable of one FeatureItem. Every mode calls the same method.
 */
package app.features2;

import com.belbeza.lucid.mobile.core.model.Feature;

public final class FeatureItemMapper implements io.reactivex.functions.Function {
    public final FeaturesPresenter presenter;
    public final int mode;

    public FeatureItemMapper(FeaturesPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object feature) {
        switch (mode) {
            case 0: return presenter.toFeatureItem((Feature) feature);
            default: return presenter.toFeatureItem((Feature) feature);
        }
    }

}
