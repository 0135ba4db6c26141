/*
 * Callable that looks up the feature id stored for one state through the state DAO, on whatever
 * thread runs it; database failures propagate as SQLException.
 */
package app.features;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public final class FeatureIdTask implements Callable {
    public final int stateId;

    public FeatureIdTask(int i) {
        this.stateId = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws SQLException {
        return FeaturesPresenter.getDatabaseHelper().getStateDao().getFeatureId(this.stateId);
    }
}
