/*
 * Contract the presenter and its task callbacks use to drive the screen. It covers showing the
 * whole list, refreshing or removing single entries, progress, gallery images and feature details.
 */
package app.features2;

import app.mvp.MvpView;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Image;

import java.util.List;

public interface FeaturesView extends MvpView {
    void scrollToPosition(int position);

    void showProgress(String msg);

    void updateFeature(int position);

    void showGalleryImages(int position, List<Image> images);

    void hideProgress();

    void removeFeature(int featureId);

    void refreshAll();

    void showFeatureDetails(FeatureItem feature);

    void showFeatures(List<FeatureItem> features);
}
