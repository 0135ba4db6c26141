package androidx.databinding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.state.StateRepository;
import app.support.PreferenceObserver;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import p6.ExpansionZipFile;
import session.Session;
import timber.log.Timber;
import views.DatabaseHolder;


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
    public static boolean Y(Context context, Intent intent) {
        // Returns false instead of throwing when no app handles the intent, so callers can pick a
        // fallback.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "no activity for %s", intent);
            return false;
        }
    }


    /** The file name of a saved session: "main_1700000000000" gives "history_main_1700000000000.json". */
    public static String x(String name) {
        return "history_" + name + ".json";
    }

    /** A saved session read back from its JSON (the names HistoryActivity writes it with). */
    public static Session p(String json) {
        // A new Gson per call. The naming policy maps a field such as savedAt to the key
        // "saved_at", so the writer must use the same policy.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(json, Session.class);
    }

    /** Removes the saved choice of a settings row ("settings_" + its key), so the key's default applies. */
    public static void R(String key) {
        // commit() writes synchronously and blocks until stored. The "settings_" prefix must match
        // the key the row saved under.
        PreferenceObserver.getInstance().prefs.edit().remove("settings_" + key).commit();
    }

    /** The entity whose fact sheet path ends with the path, or -1. */
    public static int s(String factSheetPath) {
        try {
            List<Integer> ids = DatabaseHolder.getDatabase().getEntityDao().getEntityIdsByFactSheetPath(factSheetPath);
            // Several entities can share a path, and only the first id returned is used; -1 covers
            // both no match and a failed query.
            return ids.isEmpty() ? -1 : ids.get(0);
        } catch (SQLException e) {
            Timber.e(e, "entity of %s", factSheetPath);
            return -1;
        }
    }

    /** Adds the fragment to the container view. */
    public static void c(FragmentManager manager, Fragment fragment, int containerViewId) {
        // commit() only schedules the add, so the fragment is not attached on return. It throws
        // once the manager has saved its state.
        manager.beginTransaction().add(containerViewId, fragment).commit();
    }

    /** The APK-expansion zip: the first .obb file in the app's obb folder, or null. */
    public static ExpansionZipFile u(Context context, int mainVersion, int patchVersion) {
        // listFiles has no fixed order, so with several .obb files the one opened is not fixed. A
        // missing or unreadable folder gives a null array and so null.
        File[] files = context.getObbDir().listFiles((dir, name) -> name.endsWith(".obb"));
        try {
            return files != null && files.length > 0 ? new ExpansionZipFile(files[0]) : null;
        } catch (IOException e) {
            Timber.e(e, "expansion file %s", files[0]);
            return null;
        }
    }

    /** Reads a string written by d0, or null. */
    public static String Q(Parcel in) {
        // The flag is read before the value, so Q and d0 must sit at the same place in the read
        // and write order.
        return in.readInt() == 0 ? null : in.readString();
    }

    /** Writes a nullable string. */
    public static void d0(Parcel out, String value) {
        // Flag 0 for null, 1 when a string follows; Q reads this flag first.
        out.writeInt(value == null ? 0 : 1);
        if (value != null) {
            out.writeString(value);
        }
    }

    /** Reads a date written by c0, or null. */
    public static DateTime P(Parcel in) {
        // Only the instant is stored, so the date reads back in the default zone, not the zone it
        // was written with.
        return in.readInt() == 0 ? null : new DateTime(in.readLong());
    }

    /** Writes a nullable date as its milliseconds. */
    public static void c0(Parcel out, DateTime value) {
        out.writeInt(value == null ? 0 : 1);
        if (value != null) {
            out.writeLong(value.getMillis());
        }
    }

    /** The date as shown to the user, e.g. "14 Dec 2026, 09:30". */
    public static String z(DateTime date) {
        // HH is 24-hour, so 9:30 pm prints as 21:30. The month abbreviation follows the default
        // locale.
        return DateTimeFormat.forPattern("d MMM yyyy, HH:mm").print(date);
    }

    /** The file name extension of a path, without the dot; "" when it has none. */
    public static String v(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last separator belongs to a folder: "a.b/c" gives "". "file." gives ""
        // and ".bashrc" gives "bashrc".
        return dot > D(path) ? path.substring(dot + 1) : "";
    }

    /** The index of the last path separator, or -1. */
    public static int D(String path) {
        // Both '/' and '\' count, so either separator style works; -1 when neither occurs.
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /** The first view with the id among the view's children (any depth), or null. */
    public static View o(View root, int id) {
        // The root itself is never matched. findViewById on each child also checks that child, so
        // a direct child with the id is found.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A file name without its extension ("leaf.jpg" gives "leaf"). */
    public static String q(String name) {
        // Cuts at the last dot only: "archive.tar.gz" gives "archive.tar". Pass a bare file name,
        // not a path.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** A bool resource. */
    public static boolean r(Context context, int resId) {
        return context.getResources().getBoolean(resId);
    }
}
