/*
 * Unselects a feature on the player key off the UI thread, with no dialog, then reports to the
 * ToggleCallback. With analytics enabled, the id and, for positive ids, its caption name are
 * passed with unselect_feature to a_2.p.
 */
package app.task;

import android.os.AsyncTask;
import android.os.Bundle;

import analytics.Analytics;
import captions.CaptionFormatter;
import app.di.LucidApplication;
import app.listeners.ToggleCallback;
import logging.Logger;

public class UnselectFeatureTask extends AsyncTask<Void, Void, Boolean> {

  public int itemId;
  public ToggleCallback listener;

  public UnselectFeatureTask(int itemId) {
    this.itemId = itemId;
  }

  @Override
  public void onPreExecute() {
  }

  @Override
  public Boolean doInBackground(Void... params) {
    LucidApplication.getInstance().getPlayerKey().unselectFeature(itemId);

    return true;
  }

  @Override
  public void onPostExecute(Boolean result) {
    Logger.log("onPostExecute...");
    // The callback fires before the analytics bundle is built.
    deliverResult(result);

    if (Analytics.isEnabled()) {
      // Log event...
      Bundle eventData = new Bundle();
      // Keep record of unselected feature
      eventData.putInt("item_id", itemId);
      // Add custom keys if available
      if (itemId > 0)
        eventData.putString("item_name", CaptionFormatter.getFeatureName(itemId));

      android.support.v4.media.a_2.p("unselect_feature", eventData);
    }
  }

  @Override
  public void onCancelled(Boolean result) {
    Logger.log("onCancelled...");
    deliverResult(false);
  }

  /**
   * Shared by completion and cancellation; the callback gets false on cancel and nothing happens
   * when no callback is set.
   */
  public final void deliverResult(Boolean result) {
    Logger.log("onResult, result: " + result);
    if (listener != null)
      listener.onToggled(result);
  }
}
