/*
 * Restarts the player key in the background: clears selections, resets entities, reapplies default
 * selections when any exist, and publishes a restart_key event even if a step throws. With
 * analytics enabled, counts taken before the restart are logged as an event after it; a spinner
 * appears only if the work outlasts AppConfig's delay, and the outcome goes to the ToggleCallback.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import analytics.Analytics;
import views.DatabaseHolder;
import app.di.AppConfig;
import app.di.LucidApplication;
import app.events.Event;
import app.keyengine.IdentificationKey;
import app.listeners.ToggleCallback;
import app.expansion.ResourceUtils;

public class RestartKeyTask extends AsyncTask<Void, Void, Boolean> {

  public final String TAG = RestartKeyTask.class.getSimpleName();

  public Context context;
  public boolean finished = false;
  public ProgressDialog dialog;
  /**
   * -1 stays in these four counts when analytics was off at construction; onPostExecute logs them
   * as they are if analytics is on by then.
   */
  public int featuresAvailable = -1;
  public int featuresSelected = -1;
  public int entitiesRemaining = -1;
  public int entitiesDiscarded = -1;
  public ToggleCallback listener;

  public RestartKeyTask(Context context) {
    this.context = context;

    // Counts are captured in the constructor, before execute, so they describe the key before
    // doInBackground clears it.
    if (Analytics.isEnabled()) {
      // Keep track of data before...
      featuresAvailable = LucidApplication.getInstance().getPlayerKey().countSelectableFeatures();
      featuresSelected = DatabaseHolder.countSelectedFeatures(LucidApplication.getInstance().getPlayerKey().selectedFeatures);
      entitiesRemaining = LucidApplication.getInstance().getPlayerKey().countMatchedEntities();
      entitiesDiscarded = LucidApplication.getInstance().getPlayerKey().countDiscardedEntities();
    }
  }

  @Override
  public void onPreExecute() {
    String restartingKey = ResourceUtils.getString("status_restarting_key");

    dialog = new ProgressDialog(context);
    dialog.setMessage(restartingKey);
    dialog.setIndeterminate(true);
    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    dialog.setCanceledOnTouchOutside(false);

    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      public void run() {

        // Only show dialog if we haven't finished
        if ((!finished) && (!isCancelled()))
          dialog.show();
      }
    }, AppConfig.getTaskProgressDelay());
  }

  @Override
  public Boolean doInBackground(Void... params) {
    IdentificationKey key = LucidApplication.getInstance().getPlayerKey();
    Log.d("a", "restartKey, entered");
    try {
      key.clearSelections();
      key.resetEntities();
      // Defaults are applied after the reset so they act on cleared state.
      if (!key.defaultSelections.isEmpty())
        key.applyDefaultSelections();
    } finally {
      // The event is published even if a step throws; the exception still propagates and finished
      // is not set.
      key.publishEvent(new Event("restart_key"));
    }

    finished = true;
    return true;
  }

  @Override
  public void onPostExecute(Boolean result) {
    deliverResult(result);

    // Runs after deliverResult, so the callback fires before the analytics event is logged.
    if (Analytics.isEnabled()) {
      // Log event...
      Bundle eventData = new Bundle();
      eventData.putInt("features_available", featuresAvailable);
      eventData.putInt("features_selected", featuresSelected);
      eventData.putInt("entities_remaining", entitiesRemaining);
      eventData.putInt("entities_discarded", entitiesDiscarded);

      LucidApplication.getInstance().getComponent().logEvent("restart_key", eventData);
    }
  }

  @Override
  public void onCancelled(Boolean result) {
    Log.d(TAG, "onCancelled...");
    finished = true;
    deliverResult(false);
  }

  /**
   * Dismisses the dialog if showing and reports the outcome, false on cancel, to the
   * ToggleCallback.
   */
  public final void deliverResult(Boolean result) {
    Log.d(TAG, "onResult, result: " + result);

    if ((dialog != null) && (dialog.isShowing()))
      dialog.dismiss();

    if (listener != null)
      listener.onToggled(result);
  }
}
