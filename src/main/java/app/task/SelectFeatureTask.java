/*
 * Selects a feature with its numeric input on the player key off the UI thread, with no dialog,
 * then reports to the ToggleCallback. With analytics enabled, a select_feature event records the
 * id, a caption name for positive ids and the input's text.
 */
package app.task;

import android.os.AsyncTask;
import android.os.Bundle;

import analytics.Analytics;
import captions.CaptionFormatter;
import app.di.LucidApplication;
import app.listeners.ToggleCallback;
import logging.Logger;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

public class SelectFeatureTask extends AsyncTask<Void, Void, Boolean> {

  public int itemId;
  public NumericInputHolder input;
  public ToggleCallback listener;

  public SelectFeatureTask(int itemId, NumericInputHolder input) {
    this.itemId = itemId;
    this.input = input;
  }

  @Override
  public void onPreExecute() {
  }

  @Override
  public Boolean doInBackground(Void... params) {
    LucidApplication.getInstance().getPlayerKey().selectFeature(itemId, input);

    return true;
  }

  @Override
  public void onPostExecute(Boolean result) {
    Logger.log("onPostExecute...");
    deliverResult(result);

    if (Analytics.isEnabled()) {
      // Log event...
      Bundle eventData = new Bundle();
      eventData.putInt("item_id", itemId);
      // Add custom keys if available
      if (itemId > 0)
        eventData.putString("item_name", CaptionFormatter.getFeatureName(itemId));

      // With analytics enabled, input must be non-null, as it is converted to text here.
      eventData.putString("numeric_input", input.toString());

      LucidApplication.getInstance().getComponent().logEvent("select_feature", eventData);
    }
  }

  @Override
  public void onCancelled(Boolean result) {
    Logger.log("onCancelled...");
    deliverResult(false);
  }

  /**
   * Shared by completion and cancellation; the callback gets false on cancel.
   */
  public final void deliverResult(Boolean result) {
    Logger.log("onResult, result: " + result);
    if (listener != null)
      listener.onToggled(result);
  }
}
