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

    /** A bool resource. */
    public static boolean r(Context context, int resId) {
        return context.getResources().getBoolean(resId);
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
}
