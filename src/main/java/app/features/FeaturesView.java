/*
 * View contract driven by the features presenter and its callbacks: loading indicators, feature
 * item and image lists keyed by feature id, selection, highlighting, state display and refresh.
 */
package app.features;

import app.mvp.MvpView;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Image;

import java.util.List;

public interface FeaturesView extends MvpView {
    void hideLoading();

    void highlightFeature(int i);

    void onSubsetsChanged();

    void refreshAll();

    void setSelectedFeature(int i);

    void showFeatureImages(int i, List<Image> list);

    void showFeatureItems(int i, List<FeatureItem> list);

    void showLoading();

    void showMessage(String str);

    void showStatesFor(int i);
}
