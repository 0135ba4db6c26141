/*
 * Runs computeResult on a background thread through an AsyncTask and hands its result to onResult
 * on the main thread. Subclasses supply computeResult and may override onResult, which does
 * nothing by default.
 */
package app.menu2;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Objects;

public abstract class AsyncAction<Result> {
   public final Context context;

   public AsyncAction(Context context) {
      this.context = context;
   }

   public abstract Result computeResult();

   public void onResult(Result result) {
   }

   /**
    * Each call builds and executes a new task, so one action can be run more than once.
    */
   public final void run() {
      (new AsyncTask<Void, Void, Result>() {
         public void onCancelled(Result result) {
            Objects.requireNonNull(AsyncAction.this);
         }

         public void onPostExecute(Result result) {
            AsyncAction.this.onResult(result);
         }

         public void onPreExecute() {
            Objects.requireNonNull(AsyncAction.this);
         }

         public Result doInBackground(Void... params) {
            return AsyncAction.this.computeResult();
         }
      }).execute(new Void[0]);
   }
}
