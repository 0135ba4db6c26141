package app.features2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Loads the state ids of a feature that are also in the key's selected state list.
 */
public final class FilteredStateIdLoader implements Callable {
    public final FeaturesPresenter presenter;

    public final int featureId;

    public FilteredStateIdLoader(FeaturesPresenter presenter, int featureId) {
        this.presenter = presenter;
        this.featureId = featureId;
    }

    @Override
    public final Object call() throws SQLException {
        // Get state ids of states that the player has selected
        final Set selectedStateIds = views.DatabaseHolder.toIdSet(FeaturesPresenter.getFilterState().selectedStateIds);

        // This list is changed in place, so it must be one the loader may modify.
        List<Integer> stateIds = FeaturesPresenter.getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId);
        // Remove any state IDs that the user did not select; walking backwards keeps the indices valid
        for (int i = stateIds.size(); i-- > 0; ) {
            // A state is kept only if its id is in the selected set; no match gives an empty list,
            // not null.
            if (!selectedStateIds.contains(stateIds.get(i))) {
                stateIds.remove(i);
            }
        }
        // Only return states remaining in the list
        return new ArrayList<>(stateIds);
    }
}
