/*
 * Selects a state item on the player key off the UI thread, with no dialog, then reports to the
 * ToggleCallback. With analytics enabled it builds a bundle with the state id and the featureId
 * value, each with a caption name only when positive, and passes it with select_state to a_2.p.
 */
package app.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import analytics.Analytics;
import captions.CaptionFormatter;
import app.di.LucidApplication;
import app.listeners.ToggleCallback;

public class SelectStateTask extends AsyncTask<Void, Void, Boolean> {

  public final String TAG = SelectStateTask.class.getSimpleName();
  public int itemId;
  public ToggleCallback listener;

  public SelectStateTask(int itemId) {
    this.itemId = itemId;
  }

  @Override
  public Boolean doInBackground(Void... params) {
    LucidApplication.getInstance().getPlayerKey().selectState(itemId);

    return true;
  }

  @Override
  public void onPostExecute(Boolean result) {
    Log.d(TAG, "onPostExecute...");
    deliverResult(result);

    if (Analytics.isEnabled()) {
      // Computed only inside this branch; the event is its sole use.
      int featureId = androidx.databinding.a_2.w(itemId);
      // Log event...
      Bundle eventData = new Bundle();
      eventData.putInt("item_id", itemId);
      // Add custom keys if available
      if (itemId > 0)
        eventData.putString("item_name", CaptionFormatter.getStateName(itemId));

      eventData.putInt("feature_id", featureId);
      if (featureId > 0)
        eventData.putString("feature_name", CaptionFormatter.getFeatureName(featureId));

      android.support.v4.media.a_2.p("select_state", eventData);
    }
  }

  @Override
  public void onCancelled(Boolean result) {
    Log.d(TAG, "onCancelled...");
    deliverResult(false);
  }

  /**
   * Runs on completion and cancellation; the callback gets false on cancel.
   */
  public final void deliverResult(Boolean result) {
    Log.d(TAG, "onResult, result: " + result);

    if (listener != null)
      listener.onToggled(result);
  }
}
