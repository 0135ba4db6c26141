/*
 * Starts a new PrepareDifferencesTask for the feature at each spinner selection; position indexes
 * featureIds directly, so spinner items must line up with that list, or get throws for a position
 * past its end.
 */
package app.input;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belbeza.lucid.mobile.app.ui.DifferencesActivity;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DifferencesActivity activity;

    public ItemSelectedListener(DifferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Log.d(this.activity.logTag, "onSpinnerSelection, position: " + position);
        DifferencesActivity.PrepareDifferencesTask task = this.activity.new PrepareDifferencesTask(this.activity);
        task.featureId = this.activity.featureIds.get(position);
        task.execute();
    }

    /**
     * Clearing the selection starts no task and leaves the screen as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
