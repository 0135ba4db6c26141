/*
 * Menu action whose computeResult runs on a background thread and checks both a boolean resource
 * and the current key's about flag. If both are set, it picks a content path and starts
 * IntroContentActivity with the about title, returning TRUE; otherwise it returns FALSE. onResult
 * then logs the path on the main thread when analytics is enabled.
 */
package app.menu2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import analytics.Analytics;

import app.di.AppConfig;
import app.di.LucidApplication;
import app.text.StringUtils;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.util.Objects;

public class AboutAction extends AsyncAction {
   /**
    * Left unassigned when the action is disabled, so onResult then logs null on a first run, or
    * the path from an earlier run.
    */
   public String contentPath;

   public AboutAction(Context context) {
      super(context);
   }

   public Object computeResult() {
      LucidApplication app = LucidApplication.getInstance();
      Objects.requireNonNull(app);
      boolean enabled = AppConfig.getBoolResource(R.bool.enable_about) && app.getCurrentKey().aboutEnabled;
      Boolean result;
      if(!enabled) {
         result = Boolean.FALSE;
      } else {
         // An empty path from the current key falls back to the string resource default.
         if(StringUtils.isEmpty(this.contentPath = LucidApplication.getInstance().getCurrentKey().aboutPath)) {
            this.contentPath = androidx.databinding.a_2.y(this.context, R.string.about_path);
         }

         Intent aboutActivityIntent = new Intent(this.context, IntroContentActivity.class);
         aboutActivityIntent.putExtra("_title", androidx.databinding.a_2.y(this.context, R.string.about));
         aboutActivityIntent.putExtra("_content_path", this.contentPath);
         aboutActivityIntent.putExtra("_back_navigation", true);
         Analytics.startActivity(this.context, aboutActivityIntent);
         result = Boolean.TRUE;
      }

      return result;
   }

   public void onResult(Object result) {
      Boolean successful = (Boolean) result;
      if(Analytics.isEnabled()) {
         Bundle params = new Bundle();
         params.putString("content_path", this.contentPath);
         LucidApplication.getInstance().getComponent().logEvent("action_about", params);
      }

   }
}
