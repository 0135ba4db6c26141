/*
 * Callable that loads the states of one feature through the overload without a subset filter,
 * returning an empty list if the database throws, so callers never get SQLException from it.
 */
package app.features;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class StatesForFeatureTask implements Callable {
    public final FeaturesPresenter presenter;
    public final int featureId;

    public StatesForFeatureTask(FeaturesPresenter featuresPresenter, int i) {
        this.presenter = featuresPresenter;
        this.featureId = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.featureId;
        try {
            return FeaturesPresenter.getDatabaseHelper().getStateDao().getStatesForFeature(i);
        } catch (SQLException e) {
            return new ArrayList();
        }
    }
}
