/*
 * A Callable that looks up the owning feature id of a state through the state DAO. A SQLException
 * propagates to the stream as an error.
 */
package app.features2;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public final class StateFeatureIdLoader implements Callable {
    public final int stateId;

    public StateFeatureIdLoader(int stateId) {
        this.stateId = stateId;
    }

    @Override
    public final Object call() throws SQLException {
        return FeaturesPresenter.getDatabaseHelper().getStateDao().getFeatureId(stateId);
    }
}
