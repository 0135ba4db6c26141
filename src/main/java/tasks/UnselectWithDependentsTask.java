/*
 * Dependents are looked up through the key with type code 2 and cleared before the state itself.
 * The listener always receives true, even when a database error ended the dependent loop early.
 */
package tasks;

import android.os.AsyncTask;

import app.di.LucidApplication;
import app.keyengine.IdentificationKey;
import app.listeners.ToggleCallback;

import java.sql.SQLException;

import timber.log.Timber;

/**
 * Unselects a state in the background together with the selections of the features that depend
 * on it, then reports to the listener.
 */
public class UnselectWithDependentsTask extends AsyncTask<Void, Void, Boolean> {

    public final int itemId;
    public ToggleCallback listener;

    public UnselectWithDependentsTask(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        IdentificationKey key = LucidApplication.getInstance().getPlayerKey();
        try {
            for (int featureId : key.getDependentFeatureIds(itemId, (byte) 2)) {
                // A numeric feature has no states to walk, so its stored input is cleared as a
                // whole with unselectFeature.
                if (key.numericInputs.get(featureId) != null) {
                    key.unselectFeature(featureId);
                    continue;
                }
                // Each state of a non-numeric feature is unselected only if it is currently
                // selected.
                for (int stateId : key.getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId)) {
                    if (key.isStateSelected(stateId)) {
                        key.unselectState(stateId);
                    }
                }
            }
        } catch (SQLException e) {
            // The error is only logged; the remaining dependents are skipped, but the item is
            // still unselected below.
            Timber.e(e, "unselecting dependents of %d", itemId);
        }
        // This line sits outside the try, so it runs even when the dependent lookup failed.
        key.unselectState(itemId);
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onToggled(result);
        }
    }
}
