/*
 * Restores a saved Session into the player key on a background thread, publishing a
 * restore_session event even if the restore throws. An AlertDialog naming the session appears only
 * if the work outlasts AppConfig's delay, and deliverResult only dismisses it; no callback is
 * notified. With analytics enabled, the session name and time are logged after completion.
 */
package app.task;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import analytics.Analytics;
import app.di.AppConfig;
import app.di.LucidApplication;
import app.events.Event;
import app.keyengine.IdentificationKey;
import session.Session;

import com.belbeza.mobile.ricedoctor_assam.R;

public class RestoreSessionTask extends AsyncTask<Void, Void, Boolean> {

  public final String TAG = RestoreSessionTask.class.getSimpleName();

  public Context context;
  public Session session;
  public boolean finished = false;
  public android.app.AlertDialog dialog;

  public RestoreSessionTask(Context context, Session session) {
    this.context = context;
    this.session = session;
  }

  @Override
  public void onPreExecute() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.dialog_please_wait);
    // session must be non-null here, since its name fills the message.
    builder.setMessage(context.getString(R.string.status_restoring_session, session.name));
    dialog = builder.create();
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
    Log.d("a", "restoreSession: " + session);
    try {
      key.restoreSession(session);
    } finally {
      // Published in finally so the key's event is sent even when the restore fails; the exception
      // still propagates.
      key.publishEvent(new Event("restore_session"));
    }

    finished = true;
    return true;
  }

  @Override
  public void onPostExecute(Boolean result) {
    Log.d(TAG, "onPostExecute...");
    deliverResult(result);

    if (Analytics.isEnabled()) {
      // Log event...
      Bundle eventData = new Bundle();
      eventData.putString("session_name", session.name);
      // The time goes in as a decimal string rather than a long.
      eventData.putString("session_time", Long.toString(session.time));

      LucidApplication.getInstance().getComponent().logEvent("restore_session", eventData);
    }
  }

  @Override
  public void onCancelled(Boolean result) {
    Log.d(TAG, "onCancelled...");
    finished = true;
    deliverResult(false);
  }

  /**
   * Dismisses the dialog if showing; the result is only logged.
   */
  public final void deliverResult(Boolean result) {
    Log.d(TAG, "onResult, result: " + result);

    if ((dialog != null) && (dialog.isShowing()))
      dialog.dismiss();
  }
}
