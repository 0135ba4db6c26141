/*
 * Rx Consumer that receives the finished list from loadFeatures and shows it in the view. It then
 * optionally scrolls, based on a flag fixed at construction.
 */
package app.features2;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;

import java.util.List;

/**
 * Custom consumer which handles features being loaded.
 */
public final class FeaturesLoadedHandler implements io.reactivex.functions.Consumer {

    public final FeaturesPresenter presenter;
    public final boolean scrollToTop;

    public FeaturesLoadedHandler(FeaturesPresenter presenter, boolean scrollToTop) {
        this.presenter = presenter;
        this.scrollToTop = scrollToTop;
    }

    @Override
    public final void accept(Object features) {
        FeaturesPresenter p = presenter;
        boolean scrollToTop = this.scrollToTop;
        ((FeaturesView) p.view).showFeatures((List<FeatureItem>) features);
        // onEvent passes true for the init, restart and restore events, so a full reload also
        // triggers this scroll call.
        if (scrollToTop) {
            ((FeaturesView) p.view).scrollToPosition(-1);
        }
    }
}
