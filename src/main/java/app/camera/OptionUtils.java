package app.camera;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b0.j_2;

import w.q_2;
import w.s1_2;

import x.b0_2;
import x.b1_2;
import x.i1_2;
import x.r1_2;
import x.x0_2;
import x.y_2;

/**
 * Static helpers that read typed options from config objects, merge two option sets, and turn
 * small int codes into names.
 */
public final class OptionUtils {

    /**
     * Each getter passes the caller's default through, so a key missing from the config gives that
     * default back.
     */
    public static q_2 getSurfaceOption(r1_2 config, q_2 defaultValue) {
        return config.e(r1_2.v, defaultValue);
    }

    public static y_2.b_2 getPreviewOption(r1_2 config, y_2.b_2 defaultValue) {
        return config.e(r1_2.t, defaultValue);
    }

    public static y_2 getCameraOption(r1_2 config, y_2 cameraValue) {
        return config.e(r1_2.r, cameraValue);
    }

    public static i1_2 getUseCaseOption(r1_2 config, i1_2 useCaseValue) {
        return config.e(r1_2.q, useCaseValue);
    }

    public static i1_2.d getUseCaseCallback(r1_2 config, i1_2.d defaultValue) {
        return config.e(r1_2.s, defaultValue);
    }

    /**
     * The option comes back boxed and is unboxed here, so a null stored under this key would throw
     * a NullPointerException.
     */
    public static int getIntOption(r1_2 config, int intValue) {
        return config.e(r1_2.u, intValue).intValue();
    }

    public static s1_2.a_2 getRequestOption(j_2 captureConfig, s1_2.a_2 baseCaptureStage) {
        return captureConfig.e(j_2.e, baseCaptureStage);
    }

    /**
     * Both null gives the shared empty config; if only one is null, a copy of the other is
     * returned.
     */
    public static b0_2 mergeOptions(b0_2 firstArg, b0_2 secondArg) {
        if (firstArg == null && secondArg == null) {
            return b1_2.x_3;
        }
        // The copy starts from the second argument, and entries from the first are written over
        // it, so on a duplicate key the first argument wins.
        x0_2 mutableConfig = secondArg != null ? x0_2.B(secondArg) : x0_2.A();
        if (firstArg != null) {
            for (b0_2.a_2 next : firstArg.a()) {
                // Each entry is copied with its own priority value along with its key and value.
                mutableConfig.C(next, firstArg.b(next), firstArg.c(next));
            }
        }
        // The merged mutable config is wrapped before returning, so callers do not get the builder
        // itself.
        return b1_2.z(mutableConfig);
    }

    public static Bundle createIntBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /**
     * Both checks run before the lookup, so a failed check stops the call before the bundle is
     * read.
     */
    public static Object getBundleValue(Bundle bundle, String bundleName, String value, String valueName, String key) {
        g3.c_2.g(bundle, bundleName);
        g3.c_2.g(value, valueName);
        return bundle.get(key);
    }

    /**
     * A null uri is appended as the text "null" and does not throw.
     */
    public static String concatWithUri(String s, Uri uri) {
        s += uri;
        return s;
    }

    public static String concatWithFragment(String s, Fragment fragment, String s2) {
        s = s + fragment + s2;
        return s;
    }

    public static String concatWithClass(String s, Class clazz) {
        s += clazz;
        return s;
    }

    public static String appendIntAndString(StringBuilder stringBuilder, int i, String s) {
        stringBuilder.append(i);
        stringBuilder.append(s);
        return stringBuilder.toString();
    }

    public static StringBuilder buildString(String s, int i, String s2) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(i);
        sb.append(s2);
        return sb;
    }

    /**
     * Codes start at 1; any other value, including 0, maps to the string "null" and not to a null
     * reference.
     */
    public static String describeMessage(int value) {
        switch (value) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "SWITCH_TO_SOURCE_SERVICE";
            case 3:
                return "DECODE_DATA";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 10 follow token order from BEGIN_ARRAY to END_DOCUMENT; anything else gives
     * "null".
     */
    public static String describeJsonToken(int value) {
        switch (value) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                return "null";
        }
    }

    public static String describeAlignment(int value) {
        switch (value) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 3:
                return "VERTICAL_DIMENSION";
            case 4:
                return "LEFT";
            case 5:
                return "RIGHT";
            case 6:
                return "TOP";
            case 7:
                return "BOTTOM";
            case 8:
                return "BASELINE";
            default:
                return "null";
        }
    }

    /**
     * Only code 1 has a name, so every other value reads "null".
     */
    public static String describeErrorCode(int value) {
        switch (value) {
            case 1:
                return "ERROR";
            default:
                return "null";
        }
    }
}
