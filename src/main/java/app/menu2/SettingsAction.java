/*
 * Menu action that starts SettingsActivity with no extras and returns TRUE when AppConfig reports
 * settings enabled, otherwise FALSE. Nothing is logged, since onResult stays the default no-op.
 */
package app.menu2;

import android.content.Context;
import android.content.Intent;

import analytics.Analytics;

import app.di.AppConfig;

import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;

public class SettingsAction extends AsyncAction {
   public SettingsAction(Context context) {
      super(context);
   }

   public Object computeResult() {
      boolean settingsEnabled = AppConfig.isSettingsEnabled();
      Boolean result;
      if(!settingsEnabled) {
         result = Boolean.FALSE;
      } else {
         Intent settingsActivityIntent = new Intent(this.context, SettingsActivity.class);
         Analytics.startActivity(this.context, settingsActivityIntent);
         result = Boolean.TRUE;
      }

      return result;
   }
}
