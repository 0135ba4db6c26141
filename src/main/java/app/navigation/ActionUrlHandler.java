/*
 * Interprets strings of the form action:<name> and either opens a screen directly or loads a key
 * first and opens a screen once loading reports success through a listener. Named keys are looked
 * up through the application singleton, and a failed lookup logs an error and does nothing more.
 * Actions that are not recognised are sent as a local broadcast so other parts of the app can
 * react.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.di.LucidApplication;
import app.listeners.ToggleCallback;
import app.task.InitTask;
import model.keys.Key;
import com.belbeza.lucid.mobile.app.views.feedback.FeedbackActivity;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.expansion.ResourceUtils;
import logging.Logger;
import analytics.Analytics;

/**
 * Handles all forms of action urls such as
 * action:startKey:main
 */
public class ActionUrlHandler {
    /**
     * Returns true for any string with the action: prefix, even if the action is unknown or its
     * key is missing, and false otherwise.
     */
    public static boolean handleActionUrl(final Context context, String url) {
        Logger.debug("handleActionUrl, url: " + url);

        // extract action name
        if (url.startsWith("action:")) {
            // extract action
            String action = url.substring(7);
            // actions
            if (action.equals("startKey")) {
                // A bare startKey falls back to the key named main.
                startKeyWithName(context, "main");
            } else if (action.startsWith("startKey:")) {
                // get name
                String startKeyName = action.substring(9);
                // substring(9) drops the startKey: prefix, so action:startKey:notes looks up
                // notes.
                startKeyWithName(context, startKeyName);
            } else if (action.equals("downloads")) {
                Intent intent = new Intent(context, DownloadsActivity.class);
                Analytics.startActivity(context, intent);
            } else if (action.equals("feedback")) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                Analytics.startActivity(context, intent);
            } else if (action.startsWith("search")) {
                // Matches any action starting with search, so searchfoo, which has no colon, takes
                // the default branch and searches main.
                if (action.startsWith("search:")) {
                    // get name
                    String startKeyName = action.substring(7);
                    // action:search:notes searches the key named notes.
                    startSearch(context, startKeyName);
                } else {
                    // default key
                    startSearch(context, "main");
                }
            } else {
                // respond to the action URL
                Intent actionIntent = new Intent();
                // The broadcast action name comes from a string resource, so receivers must
                // register for that same value; the action text travels in the _action extra.
                actionIntent.setAction(ResourceUtils.getString(R.string.action_intent_name));
                actionIntent.putExtra("_action", action);
                Logger.debug("sending broadcast: %s", actionIntent.getAction());
                // LocalBroadcastManager delivers only to receivers inside this app.
                LocalBroadcastManager.getInstance(context).sendBroadcast(actionIntent);
            }
            return true;
        }
        return false;
    }

    public static void startKeyWithName(Context context, String name) {
        Logger.debug("startKeyWithName: %s", name);
        // find key
        LucidApplication application = LucidApplication.getInstance();
        Key key = application.findKey(name);
        if (key == null) {
            Logger.error("null key for name: %s", name);
            return;
        }

        // load the key, then open the start screen
        Logger.debug("startKey: %s", key);
        InitTask initTask = new InitTask(context);
        // StartupRedirectCallback decides, on completion, whether the welcome screen or the main
        // screen opens.
        initTask.listener = new StartupRedirectCallback(context);
        initTask.execute(key);
    }

    public static void startSearch(final Context activity, String name) {
        Logger.debug("search: " + name);
        LucidApplication application = LucidApplication.getInstance();
        Key key = application.findKey(name);
        if (key == null) {
            Logger.error("null key for name: " + name);
            return;
        }

        // open search once the task has finished
        InitTask initTask = new InitTask(activity);
        // A false flag opens nothing; only true starts SearchActivity, with _on_start set.
        initTask.listener = new ToggleCallback() {
            @Override
            public void onToggled(boolean checked) {
                if (!checked) return;
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("_on_start", true);
                Analytics.startActivity(activity, intent);
            }
        };
        initTask.execute(key);
    }
}
