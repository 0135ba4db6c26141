/*
 * Prepares the player key on a background thread with a spinner that shows only if the work
 * outlasts AppConfig's delay. One Key argument is applied with applyKey, no argument calls
 * initKey, and two or more do nothing yet still return true.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import app.di.AppConfig;
import app.di.LucidApplication;
import app.listeners.ToggleCallback;
import model.keys.Key;
import app.expansion.ResourceUtils;

public class InitTask extends AsyncTask<Key, Void, Boolean> {
  public final String TAG = InitTask.class.getSimpleName();

  public Context context;
  public boolean finished = false;
  public ProgressDialog dialog;
  /**
   * Optional; when null the outcome is only logged.
   */
  public ToggleCallback listener;

  public InitTask(Context context) {
    this.context = context;
  }

  @Override
  public void onPreExecute() {
    String featuresLabel = ResourceUtils.getString("status_initialising_key");

    dialog = new ProgressDialog(context);
    dialog.setMessage(featuresLabel);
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
  public Boolean doInBackground(Key... params) {

    if (params.length == 1)
      LucidApplication.getInstance().applyKey(params[0]);
    else if (params.length == 0)
      LucidApplication.getInstance().initKey();

    // Read by the delayed runnable on the UI thread; once set, a pending dialog show is skipped.
    finished = true;
    return true;
  }

  @Override
  public void onPostExecute(Boolean result) {
    Log.d(TAG, "onPostExecute...");
    deliverResult(result);
  }

  @Override
  public void onCancelled(Boolean result) {
    Log.d(TAG, "onCancelled...");
    finished = true;
    deliverResult(false);
  }

  /**
   * Runs for both completion and cancellation: dismisses the dialog if showing, then forwards the
   * outcome, false on cancel, to the ToggleCallback if one is set.
   */
  public final void deliverResult(boolean result) {
    Log.d(TAG, "onResult: " + result);
    if ((dialog != null) && (dialog.isShowing()))
      dialog.dismiss();

    if (listener != null)
      listener.onToggled(result);
  }

}
