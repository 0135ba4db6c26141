package app.state;

import app.di.LucidApplication;
import app.keyengine.IdentificationKey;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;

/**
 * Static access to the current key's selection state (the application's player key) and to the
 * states in its database, for the feature lists.
 */
public final class StateRepository {

    private StateRepository() {
    }

    /** Shows the soft keyboard for the view. */
    public static void showKeyboard(android.view.View view) {
        // getSystemService returns Object, hence the cast. Flags 0 request the keyboard without
        // forcing it.
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    public static IdentificationKey getInstance() {
        // Reads the application's player key on every call, so a key loaded later is picked up
        // without caching.
        return LucidApplication.getInstance().getPlayerKey();
    }

    public static DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    /** The group (parent feature) of a feature, -1 at the top level. */
    public static int toGroupId(int featureId) {
        return getInstance().getGroupId2(featureId);
    }

    public static int getFeatureIdForState(int stateId) {
        return getInstance().getFeatureIdForState(stateId);
    }

    public static boolean isStateSelected(int stateId) {
        return getInstance().isStateSelected(stateId);
    }

    public static boolean isFeatureSelected(int featureId) {
        return getInstance().isFeatureSelected(featureId);
    }

    public static boolean hasNumericInput(int featureId) {
        return getInstance().hasNumericInput(featureId);
    }

    /** The file name of the state's thumbnail image, or null. */
    public static String getStateImageName(int stateId) {
        State state = getState(stateId);
        return state != null ? state.getThumbnailPath() : null;
    }

    /** The path of the state's fact sheet, or null. */
    public static String getFactsheet(int stateId) {
        State state = getState(stateId);
        // A fact sheet path is returned only when the state reports that it has one.
        return state != null && state.getHasFactSheet() ? state.getFactSheetPath() : null;
    }

    public static boolean hasStateImages(int stateId) {
        State state = getState(stateId);
        // An unknown state or a database error gives false.
        return state != null && state.getHasImages();
    }

    /**
     * A database error is treated as no such state, so the public getters return null or false
     * instead of throwing.
     */
    private static State getState(int stateId) {
        try {
            return getDatabaseHelper().getStateDao().getState(stateId);
        } catch (SQLException e) {
            return null;
        }
    }

    /** Hides the soft keyboard that the view's window shows. */
    public static void hideKeyboard(android.view.View view) {
        keyboard.ViewUtils.hideKeyboardFrom(view);
    }
}
