/*
 * Maps small int codes to readable state names and wraps string building and debug logging, all as
 * static methods with no shared state. Each describe method treats 1 as its first name, and any
 * unlisted code, including 0 and negatives, returns the four-letter text "null" rather than a null
 * reference.
 */
package app.camera;

import android.util.Log;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Stateless logging and naming helpers shared through INSTANCE (the camera library's
 * image-discarding listener that was merged in here is left out).
 */
public final class CaptureStates {

    /**
     * Shared instance; with no instance fields it carries no state.
     */
    public static final CaptureStates INSTANCE = new CaptureStates();

    /**
     * String concatenation turns a null s into "null", so concatWithLong(null, 5) returns "null5".
     */
    public static String concatWithLong(String s, long j) {
        s += j;
        return s;
    }

    /**
     * The objects fill the message's format placeholders for Timber; the returned list is new,
     * empty and unrelated to them.
     */
    public static ArrayList logAndCreateList(String message, Object... objects) {
        Timber.d(message, objects);
        return new ArrayList();
    }

    /**
     * Appends i to message before logging, so ("count=", 3, tag) logs "count=3" at debug level
     * under tag.
     */
    public static void logWithTag(String message, int i, String tag) {
        message = message + i;
        Log.d(tag, message);
    }

    public static String describeAddRemoveState(int value) {
        switch (value) {
            case 1:
                return "NONE";
            case 2:
                return "ADDING";
            case 3:
                return "REMOVING";
            default:
                return "null";
        }
    }

    /**
     * Example: 5 returns "OPENED", 9 returns "null".
     */
    public static String describeCameraState(int value) {
        switch (value) {
            case 1:
                return "UNINITIALIZED";
            case 2:
                return "INITIALIZED";
            case 3:
                return "GET_SURFACE";
            case 4:
                return "OPENING";
            case 5:
                return "OPENED";
            case 6:
                return "CLOSED";
            case 7:
                return "RELEASING";
            case 8:
                return "RELEASED";
            default:
                return "null";
        }
    }

    public static String describeSessionState(int value) {
        switch (value) {
            case 1:
                return "UNINITIALIZED";
            case 2:
                return "SESSION_INITIALIZED";
            case 3:
                return "ON_CAPTURE_SESSION_STARTED";
            case 4:
                return "ON_CAPTURE_SESSION_ENDED";
            case 5:
                return "CLOSED";
            default:
                return "null";
        }
    }

    public static String describeAutoFocusState(int value) {
        switch (value) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "INACTIVE";
            case 3:
                return "SEARCHING";
            case 4:
                return "FLASH_REQUIRED";
            case 5:
                return "CONVERGED";
            case 6:
                return "LOCKED";
            default:
                return "null";
        }
    }
}
