/*
 * Every method is static and independent, so call order does not matter. The string helpers rely
 * on Java concatenation, which renders any null argument as "null" and other objects through
 * toString. The describe methods read codes starting at 1 and return the text "null", not a null
 * reference, for any code they do not list.
 */
package app.camera;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Static helpers that build bundles and strings and turn small int codes into names (the camera
 * library's option readers that were merged in here are left out).
 */
public final class OptionUtils {

    /**
     * Each call makes a fresh Bundle holding just this one int entry.
     */
    public static Bundle createIntBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static String concatWithUri(String s, Uri uri) {
        s += uri;
        return s;
    }

    /**
     * The fragment is rendered through its toString, placed between s and s2.
     */
    public static String concatWithFragment(String s, Fragment fragment, String s2) {
        s = s + fragment + s2;
        return s;
    }

    public static String concatWithClass(String s, Class clazz) {
        s += clazz;
        return s;
    }

    /**
     * Mutates the caller's builder and returns its whole content, not only the part appended: a
     * builder holding "x" with (2, "y") returns "x2y".
     */
    public static String appendIntAndString(StringBuilder stringBuilder, int i, String s) {
        stringBuilder.append(i);
        stringBuilder.append(s);
        return stringBuilder.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending; ("id", 7, ";") holds
     * "id7;".
     */
    public static StringBuilder buildString(String s, int i, String s2) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(i);
        sb.append(s2);
        return sb;
    }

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
     * Ten codes, 1 to 10, each get a name; 0 and 11 both give "null".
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
     * Only code 1 has a name; every other value gives "null".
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
