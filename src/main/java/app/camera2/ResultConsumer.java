/*
 * Picks the presenter type at run time with instanceof. A features2 FeaturesPresenter gets result
 * cast to FeatureItem. Any other presenter is cast to BasePresenter and gets result cast to
 * GalleryImage, so a presenter of neither type throws ClassCastException.
 */
package app.camera2;

import app.features2.FeaturesPresenter;
import app.features2.FeaturesView;
import app.submissions2.BasePresenter;
import app.submissions2.MvpView;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import io.reactivex.functions.Consumer;

/**
 * Hands a loaded result to its presenter's view: for the selections presenter, one reloaded
 * feature; for the submissions presenters, an uploaded image.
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
        // In both branches, results that arrive while no view is attached are dropped, not queued.
        if (presenter instanceof FeaturesPresenter) {
            if (((FeaturesPresenter) presenter).view != null) {
                ((FeaturesView) ((FeaturesPresenter) presenter).view).showFeatureDetails((FeatureItem) result);
            }
        } else if (((BasePresenter) presenter).view != null) {
            ((MvpView) ((BasePresenter) presenter).view).onImagePosted((GalleryImage) result);
        }
    }
}
