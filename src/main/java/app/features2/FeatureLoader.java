/*
 * A Callable for fromCallable that reads one Feature by id through the feature DAO. A SQLException
 * from the DAO surfaces as the stream's error.
 */
package app.features2;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public final class FeatureLoader implements Callable {
    public final int featureId;

    public FeatureLoader(int featureId) {
        this.featureId = featureId;
    }

    @Override
    public final Object call() throws SQLException {
        return FeaturesPresenter.getDatabaseHelper().getFeatureDao().getFeature(featureId);
    }
}
