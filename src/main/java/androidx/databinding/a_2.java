package androidx.databinding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import app.state.StateRepository;
import app.support.PreferenceObserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import session.Session;

import timber.log.Timber;

/**
 * The project's own static helpers that R8 merged into this class.
 */
public final class a_2 {

    private a_2() {
    }

    /** The feature of a state. */
    public static int w(int stateId) {
        return StateRepository.getFeatureIdForState(stateId);
    }

    /** A string resource. */
    public static String y(Context context, int resId) {
        return context.getString(resId);
    }

    /** Starts an activity; with no app to handle the intent, only logs. */
    public static void Y(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "no activity for %s", intent);
        }
    }

    /** The file name of a saved session: "main_1700000000000" gives "history_main_1700000000000.json". */
    public static String x(String name) {
        return "history_" + name + ".json";
    }

    /** A saved session read back from its JSON (the names HistoryActivity writes it with). */
    public static Session p(String json) {
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(json, Session.class);
    }

    /** Removes the saved choice of a settings row ("settings_" + its key), so the key's default applies. */
    public static void R(String key) {
        PreferenceObserver.getInstance().prefs.edit().remove("settings_" + key).commit();
    }
}
