/*
 * When called, loads the features selected in the filter state: the selections are turned into an
 * id set with DatabaseHolder.toIdSet and passed to the feature DAO. The DAO's result is returned
 * as an Object, and any exception it throws propagates to the caller.
 */
package app.callables;

import app.features2.FeaturesPresenter;

import java.util.concurrent.Callable;

import views.DatabaseHolder;

/**
 * Loads the features that have selections in the key.
 */
public final class FeatureListCallable implements Callable<Object> {

    public final FeaturesPresenter presenter;
    public final int kind;

    public FeatureListCallable(FeaturesPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        return FeaturesPresenter.getDatabaseHelper().getFeatureDao()
                .getFeatures(DatabaseHolder.toIdSet(FeaturesPresenter.getFilterState().selectedFeatures));
    }
}
