/*
 * Ranks features for the player key on a background thread, behind a spinner dialog that appears
 * only if the work outlasts AppConfig's delay. doInBackground scores each available, unselected
 * feature with the calculation chosen by its type, keeps only non-NaN scores and sorts the ids
 * with ScoreComparator over those scores. The ranked ids land in bestIds and reach the listener
 * through deliverResult, which both completion and cancellation call.
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import analytics.Analytics;
import views.DatabaseHolder;
import app.di.AppConfig;
import app.di.LucidApplication;
import app.keyengine.IdentificationKey;
import app.keyengine.ScoreComparator;
import app.expansion.ResourceUtils;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BestFeatureTask extends AsyncTask<Void, Void, Boolean> {

  public static final String TAG = BestFeatureTask.class.getSimpleName();

  public Context context;
  /**
   * Set at the end of doInBackground; if it is true when the delayed runnable fires, the dialog is
   * never shown.
   */
  public boolean finished;
  /**
   * Stays null until doInBackground assigns it, so a cancelled task may hand null to the listener.
   */
  public List<Integer> bestIds;
  public ProgressDialog dialog;
  public BestFeatureListener listener;

  public BestFeatureTask(Context context) {
    this.context = context;
  }

  @Override
  public void onPreExecute() {
    String featuresLabel = ResourceUtils.getFormattedString("status_calculating_best", ResourceUtils.getString("features"));
    dialog = new ProgressDialog(context);
    dialog.setMessage(featuresLabel);
    dialog.setIndeterminate(true);
    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    dialog.setCanceledOnTouchOutside(false);

    // The Handler binds to the thread running onPreExecute, the UI thread, so the delayed check
    // and dialog.show run there.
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
    Log.d("a", "findBest, entered");
    DatabaseHelper helper = key.getDatabaseHelper();
    ArrayList<Integer> best;
    try {
      HashMap<Integer, Double> scores = new HashMap<>();
      Set<Integer> entityIds = DatabaseHolder.toIdSet(key.candidateEntities);
      // Nothing to rank when at most one entity remains
      if (entityIds.size() <= 1) {
        best = new ArrayList<>();
      } else {
        List<Integer> featureIds = helper.getFeatureDao().getBestFeatureIds();
        Log.v("a", "findBest, featureIds: " + featureIds);
        for (Integer featureId : featureIds) {
          if (!key.isFeatureAvailable(featureId))
            continue;

          // NaN means unscored: selected features and feature types other than 2 or 1 keep it and
          // are left out of the ranking.
          double bestValue = Double.NaN;
          if (!key.selectedFeatures.get(featureId.intValue())) {
            byte featureType = helper.getFeatureDao().getFeatureType(featureId);
            if (featureType == 2)
              bestValue = key.calculateNumericBestValue(featureId, entityIds);
            else if (featureType == 1)
              bestValue = key.calculateNormalBestValue(featureId, entityIds);
          }
          Log.v("a", "findBest, featureId: " + featureId + ", bestValue: " + bestValue);
          if (!Double.isNaN(bestValue))
            scores.put(featureId, bestValue);
        }
        // HashMap key order is arbitrary, so only ScoreComparator decides the order of the result.
        best = new ArrayList<>(scores.keySet());
        Collections.sort(best, new ScoreComparator(key, scores));
        Log.d("a", "findBest, bestIds: " + best);
      }
    } catch (Exception e) {
      // Any DAO or scoring failure yields an empty list, so the task still completes and the
      // listener still gets a list.
      Log.e("a", "exception calculating best: " + e.getMessage(), e);
      best = new ArrayList<>();
    }
    bestIds = best;
    finished = true;
    // The result is true even after an exception; an empty bestIds is the only sign that nothing
    // was ranked.
    return true;
  }

  @Override
  public void onPostExecute(Boolean result) {
    deliverResult(result);

    Analytics.isEnabled();
  }

  @Override
  public void onCancelled(Boolean result) {
    Log.d(TAG, "onCancelled...");
    finished = true;
    deliverResult(false);
  }

  /**
   * Dismisses the dialog if it is showing and passes bestIds to the listener; the Boolean is only
   * logged.
   */
  public final void deliverResult(Boolean result) {
    Log.d(TAG, "onResult, result: " + result);
    if ((dialog != null) && (dialog.isShowing()))
      dialog.dismiss();

    if (listener != null)
      listener.onBestFeatures(bestIds);
  }

  public interface BestFeatureListener {

    public void onBestFeatures(List<Integer> bestIds);

  }

}
