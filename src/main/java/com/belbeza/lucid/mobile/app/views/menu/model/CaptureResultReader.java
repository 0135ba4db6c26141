/*
 * Static helpers that read values from an OutputConfig under fixed keys, map integer mode and
 * state codes to booleans and names, and build strings. Most readers pass the caller's fallback to
 * getOrDefault. readIntValue calls getValue with VALUE_KEY instead, and hasFlag reports whether
 * that same key is present.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.hardware.camera2.CaptureRequest;
import android.util.Size;

import java.util.List;

import config.OutputConfig;

public final class CaptureResultReader {
    public static int readInt(OutputConfig captureResult, int defaultValue) {
        return captureResult.getOrDefault(OutputConfig.INT_KEY, defaultValue);
    }

    public static Size readSize(OutputConfig captureResult, Size size) {
        return captureResult.getOrDefault(OutputConfig.SIZE_KEY, size);
    }

    public static Size readSizeOption(OutputConfig captureResult, Size size) {
        return captureResult.getOrDefault(OutputConfig.OPTION_SIZE_KEY, size);
    }

    public static List readList(OutputConfig captureResult, List list) {
        return captureResult.getOrDefault(OutputConfig.LIST_KEY, list);
    }

    public static int readIntValue(OutputConfig captureResult) {
        return captureResult.getValue(OutputConfig.VALUE_KEY);
    }

    public static Size readSizeAlt(OutputConfig captureResult, Size size) {
        return captureResult.getOrDefault(OutputConfig.ALT_SIZE_KEY, size);
    }

    public static int readIntAlt(OutputConfig captureResult, int defaultValue) {
        return captureResult.getOrDefault(OutputConfig.ALT_INT_KEY, defaultValue);
    }

    public static boolean hasFlag(OutputConfig captureResult) {
        return captureResult.containsKey(OutputConfig.VALUE_KEY);
    }

    /**
     * Modes 4 and 5 return true, and 1, 2 and 3 return false. Case 1 has no body, so it leaves the
     * switch and reaches the final return. Any other value hits the default branch, where throw
     * null raises a NullPointerException.
     */
    public static boolean isActiveMode(int mode) {
        switch (mode) {
            default: {
                throw null;
            }
            case 5: {
                return true;
            }
            case 4: {
                return true;
            }
            case 3: {
                return false;
            }
            case 2: {
                return false;
            }
            case 1:
        }
        return false;
    }

    /**
     * Appends the key's name to the caller's builder, changing it, and returns the builder's whole
     * contents, so any earlier text in the builder is part of the result.
     */
    public static String appendKeyName(CaptureRequest.Key key, StringBuilder stringBuilder) {
        stringBuilder.append(key.getName());
        return stringBuilder.toString();
    }

    /**
     * String concatenation turns a null value into the text "null"; for example, concat("a", null)
     * gives "anull".
     */
    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    /**
     * Maps states 1 to 5 to UNKNOWN, INACTIVE, METERING, CONVERGED and LOCKED. Any other value,
     * such as 0 or 6, yields the four-letter string "null", not a null reference.
     */
    public static String stateName(int state) {
        if (state == 1) {
            return "UNKNOWN";
        }
        if (state == 2) {
            return "INACTIVE";
        }
        if (state == 3) {
            return "METERING";
        }
        if (state == 4) {
            return "CONVERGED";
        }
        if (state != 5) {
            return "null";
        }
        return "LOCKED";
    }
}
