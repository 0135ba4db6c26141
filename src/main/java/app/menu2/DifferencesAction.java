/*
 * Menu action that needs both a boolean resource and the current key's differences flag to be set.
 * It then starts DifferencesListActivity with a title and a help-on-start extra and returns TRUE,
 * otherwise FALSE. onResult logs the action whenever analytics is enabled, whatever the result.
 */
package app.menu2;

import android.content.Context;
import android.content.Intent;

import analytics.Analytics;

import app.di.AppConfig;
import app.di.LucidApplication;
import app.expansion.ResourceUtils;

import com.belbeza.lucid.mobile.app.ui.DifferencesListActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.util.Objects;

public class DifferencesAction extends AsyncAction {
   public DifferencesAction(Context context) {
      super(context);
   }

   public Object computeResult() {
      LucidApplication app = LucidApplication.getInstance();
      // Throws NullPointerException if no application instance is available.
      Objects.requireNonNull(app);
      // Both switches must be on; the resource check runs first and short-circuits the key lookup.
      boolean enabled = AppConfig.getBoolResource(R.bool.enable_differences) && app.getCurrentKey().differencesEnabled;
      Boolean result;
      if(!enabled) {
         result = Boolean.FALSE;
      } else {
         Intent contentActivityIntent = new Intent(this.context, DifferencesListActivity.class);
         contentActivityIntent.putExtra("_title", ResourceUtils.getStringById(R.string.differences));
         contentActivityIntent.putExtra("_help_on_start", true);
         Analytics.startActivity(this.context, contentActivityIntent);
         result = Boolean.TRUE;
      }

      return result;
   }

   public void onResult(Object result) {
      Boolean successful = (Boolean) result;
      if(Analytics.isEnabled()) {
         LucidApplication.getInstance().getComponent().logAction("action_differences");
      }

   }
}
