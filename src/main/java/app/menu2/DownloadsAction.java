/*
 * Menu action gated only by a boolean resource: when it is set, the action starts
 * DownloadsActivity with no extras and returns TRUE, otherwise FALSE. It keeps the default no-op
 * onResult, so nothing is logged.
 */
package app.menu2;

import android.content.Context;
import android.content.Intent;

import analytics.Analytics;

import app.di.AppConfig;

import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

public class DownloadsAction extends AsyncAction {
   public DownloadsAction(Context context) {
      super(context);
   }

   public Object computeResult() {
      boolean enabled = AppConfig.getBoolResource(R.bool.enable_downloads);
      Boolean result;
      if(!enabled) {
         result = Boolean.FALSE;
      } else {
         Analytics.startActivity(this.context, new Intent(this.context, DownloadsActivity.class));
         result = Boolean.TRUE;
      }

      return result;
   }
}
