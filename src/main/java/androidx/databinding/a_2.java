package androidx.databinding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import app.state.StateRepository;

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

    /** A file name without its extension ("leaf.jpg" gives "leaf"). */
    public static String q(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** A file name's extension without the dot ("leaf.jpg" gives "jpg"; none gives ""). */
    public static String v(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
