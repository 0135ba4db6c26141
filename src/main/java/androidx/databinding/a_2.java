package androidx.databinding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.state.StateRepository;
import app.support.PreferenceObserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import session.Session;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import p6.ExpansionZipFile;
import views.DatabaseHolder;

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

    /** Starts an activity; with no app to handle the intent, only logs and returns false. */
    public static boolean Y(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "no activity for %s", intent);
            return false;
        }
    }

    /** The entity whose fact sheet path ends with the path, or -1. */
    public static int s(String factSheetPath) {
        try {
            List<Integer> ids = DatabaseHolder.getDatabase().getEntityDao().getEntityIdsByFactSheetPath(factSheetPath);
            return ids.isEmpty() ? -1 : ids.get(0);
        } catch (SQLException e) {
            Timber.e(e, "entity of %s", factSheetPath);
            return -1;
        }
    }

    /** Adds the fragment to the container view. */
    public static void c(FragmentManager manager, Fragment fragment, int containerViewId) {
        manager.beginTransaction().add(containerViewId, fragment).commit();
    }

    /** The APK-expansion zip: the first .obb file in the app's obb folder, or null. */
    public static ExpansionZipFile u(Context context, int mainVersion, int patchVersion) {
        File[] files = context.getObbDir().listFiles((dir, name) -> name.endsWith(".obb"));
        try {
            return files != null && files.length > 0 ? new ExpansionZipFile(files[0]) : null;
        } catch (IOException e) {
            Timber.e(e, "expansion file %s", files[0]);
            return null;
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
