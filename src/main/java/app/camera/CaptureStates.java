package app.camera;

import android.util.Log;

import java.util.ArrayList;

import app.camera2.e0_2;

import w.n0_2;
import w.s0_2;

import x.q0_2;

/**
 * Stateless listener shared through INSTANCE; it takes an image from the queue and closes it
 * straight away.
 */
public final class CaptureStates implements q0_2.a_2 {

    public static final CaptureStates INSTANCE = new CaptureStates();

    @Override
    public void a(q0_2 it) {
        // Only reads the static field; the value is not used.
        n0_2.g_2 captureDefaults = n0_2.I;
        // try-with-resources closes the acquired image even when logging throws, so the queue slot
        // is given back.
        try (s0_2 acquiredImage = it.d()) {
            Log.d("ImageCapture", "Discarding ImageProxy which was inadvertently acquired: " + acquiredImage);
        } catch (IllegalStateException e) {
            Log.e("ImageCapture", "Failed to acquire latest image.", e);
        }
    }

    public static int[] createDefaultArray() {
        return e0_2.e(5);
    }

    public static String concatWithLong(String s, long j) {
        s += j;
        return s;
    }

    /**
     * The message and arguments are logged first, then a new empty list is always returned.
     */
    public static ArrayList logAndCreateList(String message, Object[] objects) {
        qc.a_2.a(message, objects);
        return new ArrayList();
    }

    /**
     * The number is appended directly after the message with no separator.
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
     * Codes 1 to 8 follow the camera lifecycle order; other values give "null".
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

    /**
     * Codes 1 to 5; any other value returns "null".
     */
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
