/*
 * Completion handler for key loading that opens either the welcome screen or the main screen. The
 * welcome screen is chosen only when the config has a welcome page and the application singleton
 * is not yet marked initialised; otherwise the main screen opens. A false flag opens nothing.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import app.di.AppConfig;
import app.di.LucidApplication;
import app.listeners.ToggleCallback;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.expansion.ResourceUtils;
import logging.Logger;
import analytics.Analytics;

public class StartupRedirectCallback implements ToggleCallback {
    public final Context context;

    public StartupRedirectCallback(Context activity) {
        this.context = activity;
    }

    @Override
    public void onToggled(boolean checked) {
        if (!checked) return;

        boolean needToShowWelcome = false;
        if (AppConfig.hasWelcomePage()) {
            // show the welcome message only once per session
            if (!LucidApplication.getInstance().initialised) {
                needToShowWelcome = true;
            } else {
                Logger.debug("welcome_message has been shown this session");
            }
        }

        Intent intent = null;
        if (needToShowWelcome) {
            // startup WelcomeActivity
            intent = new Intent(context, WelcomeActivity.class);
            // The welcome content path comes from a string resource, and _on_start is false here
            // but true in the main branch.
            intent.putExtra("_content_path", ResourceUtils.getString(R.string.welcome_path));
            intent.putExtra("_on_start", false);
        } else {
            // startup MainActivity
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("_welcome_on_start", false);
            intent.putExtra("_on_start", true);
        }
        // Both branches end here, so each call with a true flag starts exactly one activity.
        Analytics.startActivity(context, intent);
    }
}
