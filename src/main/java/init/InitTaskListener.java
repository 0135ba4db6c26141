package init;

import app.listeners.ToggleCallback;

import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

/**
 * Opens the main screen once the welcome screen's key has loaded.
 */
public final class InitTaskListener implements ToggleCallback {

    public final WelcomeActivity activity;

    public InitTaskListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggled(boolean loaded) {
        // A false result leaves the welcome screen open, and nothing else happens.
        if (loaded) {
            activity.openMainActivity();
        }
    }
}
