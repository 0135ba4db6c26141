/*
 * Callable running one of two state queries, chosen by kind, on whichever thread the caller
 * schedules it on.
 */
package app.features;

import app.mvp.BasePresenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;

public final class StateQueryTask implements Callable {
    // 0: state ids of the feature; otherwise: states of the feature within the filtered subsets
    public final int kind;
    public final int featureId;
    public final Object presenter;

    public StateQueryTask(BasePresenter basePresenter, int i, int i2) {
        this.kind = i2;
        this.presenter = basePresenter;
        this.featureId = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws SQLException {
        switch (this.kind) {
            case 0:
                int i = this.featureId;
                // In this case SQLException escapes to the caller, unlike in the other case.
                return FeaturesPresenter.getDatabaseHelper().getStateDao().getStateIdsForFeature(i);
            default:
                int i2 = this.featureId;
                // The filter set comes from the features2 presenter's filter state, not from this
                // package's presenter.
                Set set = views.DatabaseHolder.toIdSet(app.features2.FeaturesPresenter.getFilterState().stateIds);
                try {
                    return app.features2.FeaturesPresenter.getDatabaseHelper().getStateDao().getStatesForFeature(i2, set);
                } catch (SQLException e) {
                    return new ArrayList();
                }
        }
    }
}
