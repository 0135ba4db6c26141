/*
 * Rx mapping step in loadFeatures that turns the enabled-feature id set into the list of features
 * for featureId, read from the feature DAO.
 */
package app.features;

import com.belbeza.lucid.mobile.core.model.Feature;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class FeatureQuery implements io.reactivex.functions.Function {
    public final FeaturesPresenter presenter;
    public final int featureId;

    public FeatureQuery(FeaturesPresenter featuresPresenter, int i) {
        this.presenter = featuresPresenter;
        this.featureId = i;
    }

    @Override // Function
    public final Object apply(Object obj) {
        int i = this.featureId;
        Set set = (Set) obj;
        try {
            List<Feature> features = FeaturesPresenter.getDatabaseHelper().getFeatureDao().getFeatures(i, set);
            // -1 stands for the top level, with no parent to prepend; with featureId 7 the result
            // is feature 7 followed by the features the query returned for 7.
            if (i != -1) {
                // the parent feature itself heads the list
                features.add(0, FeaturesPresenter.getDatabaseHelper().getFeatureDao().getFeature(i));
            }
            return features;
        } catch (SQLException e) {
            // A database error is swallowed and an empty list returned, so no error leaves this
            // step.
            return new ArrayList();
        }
    }
}
