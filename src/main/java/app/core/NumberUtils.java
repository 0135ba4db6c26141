/*
 * Static numeric helpers: float rounding that rejects NaN, fixed-width formatting of nanosecond
 * durations, and a range test for numeric input. isInputInRange turns the bounds and the input's
 * values into BigDecimal and rounds the input to the bounds' scales. It then picks a comparison by
 * the input's method code and logs each check and each match.
 */
package app.core;

import android.content.Context;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;

import logging.Logger;

public class NumberUtils {
    public static Context appContext;

    public NumberUtils() {
    }

    /**
     * Math.round rounds halves toward positive infinity, so 2.5 gives 3 and -2.5 gives -2; NaN is
     * rejected rather than becoming 0.
     */
    public static final int roundToInt(float value) {
        if (Float.isNaN(value))
            throw new IllegalArgumentException("Cannot round NaN value.");

        return Math.round(value);
    }


    // Formats a nanosecond duration rounded to µs, ms or s, right-aligned to six characters.
    public static final String formatDuration(long durationNanos) {
        // Each unit switch sits 500 below the next thousand, so no unit shows as 1000. Negatives
        // subtract the half-unit to round away from zero. Example: 1,500,000 ns takes the ms
        // branch, and (1,500,000 + 500,000) / 1,000,000 = 2 gives "  2 ms".
        return String.format("%6s", "" + ((durationNanos > -999500000) ? ((durationNanos > -999500) ? ((durationNanos <= 0) ? (durationNanos - 500) / 1000 + " µs" : ((durationNanos >= 999500) ? ((durationNanos < 999500000) ? (durationNanos + 500000) / 1000000 + " ms" : (durationNanos + 500000000) / 1000000000 + " s ") : (durationNanos + 500) / 1000 + " µs")) : (durationNanos - 500000) / 1000000 + " ms") : (durationNanos - 500000000) / 1000000000 + " s "));
    }
    public static Boolean initialized;

    public static boolean isInputInRange(Double lowerVal, Double upperVal, NumericInputHolder input) {
        // A score without this range (a null bound) matches nothing.
        if (lowerVal == null || upperVal == null) return false;
        Logger.log("compareInput, lower:" + lowerVal + ", upper:" + upperVal + ", method:" + input.getMethod());
        // new BigDecimal(double) keeps the exact binary value, so 0.1 gets a long scale while 2.0
        // gets scale 0; compareTo ignores scale.
        BigDecimal lower = new BigDecimal(lowerVal);
        BigDecimal upper = new BigDecimal(upperVal);
        byte method = input.getMethod();
        BigDecimal inputLower;
        BigDecimal inputUpper;

        boolean isValid;
        // Codes 1 to 4 compare the bounds with the input's upper value, strictly or inclusively.
        // Code 5 tests whether two intervals overlap, and any other code tests whether the value
        // lies between the bounds.
        switch (method) {
            case 1:
                inputUpper = new BigDecimal(input.getUpper());
                inputUpper = inputUpper.setScale(lower.scale(), RoundingMode.HALF_UP);
                inputLower = new BigDecimal(input.getUpper());
                inputLower = inputLower.setScale(upper.scale(), RoundingMode.HALF_UP);
                isValid = lower.compareTo(inputUpper) < 0 || upper.compareTo(inputLower) < 0;
                break;
            case 2:
                inputUpper = new BigDecimal(input.getUpper());
                inputUpper = inputUpper.setScale(lower.scale(), RoundingMode.HALF_UP);
                inputLower = new BigDecimal(input.getUpper());
                inputLower = inputLower.setScale(upper.scale(), RoundingMode.HALF_UP);
                isValid = lower.compareTo(inputUpper) <= 0 || upper.compareTo(inputLower) <= 0;
                break;
            case 3:
                inputUpper = new BigDecimal(input.getUpper());
                inputUpper = inputUpper.setScale(lower.scale(), RoundingMode.HALF_UP);
                inputLower = new BigDecimal(input.getUpper());
                inputLower = inputLower.setScale(upper.scale(), RoundingMode.HALF_UP);
                isValid = lower.compareTo(inputUpper) > 0 || upper.compareTo(inputLower) > 0;
                break;
            case 4:
                inputUpper = new BigDecimal(input.getUpper());
                inputUpper = inputUpper.setScale(lower.scale(), RoundingMode.HALF_UP);
                inputLower = new BigDecimal(input.getUpper());
                inputLower = inputLower.setScale(upper.scale(), RoundingMode.HALF_UP);
                isValid = lower.compareTo(inputUpper) >= 0 || upper.compareTo(inputLower) >= 0;
                break;
            case 5:
                inputLower = new BigDecimal(input.getLower());
                // The input is rounded HALF_UP to the bound's scale, so against the bound 2.5
                // (scale 1) an input near 2.46 becomes 2.5 and ties with it.
                inputLower = inputLower.setScale(lower.scale(), RoundingMode.HALF_UP);
                inputUpper = new BigDecimal(input.getUpper());
                inputUpper = inputUpper.setScale(upper.scale(), RoundingMode.HALF_UP);
                // The clauses cover partial overlap on either side and containment either way, so
                // any shared point matches: bounds [10, 20] match input [20, 30] by the first
                // clause, but not [25, 30].
                isValid = (lower.compareTo(inputLower) <= 0 && upper.compareTo(inputLower) >= 0 && upper.compareTo(inputUpper) <= 0)
                        || (inputLower.compareTo(lower) <= 0 && inputUpper.compareTo(lower) >= 0 && inputUpper.compareTo(upper) <= 0)
                        || (inputLower.compareTo(lower) <= 0 && inputUpper.compareTo(upper) >= 0)
                        || (lower.compareTo(inputLower) <= 0 && upper.compareTo(inputUpper) >= 0);
                break;
            default:
                inputUpper = new BigDecimal(input.getUpper());
                inputUpper = inputUpper.setScale(lower.scale(), RoundingMode.HALF_UP);
                inputLower = new BigDecimal(input.getUpper());
                inputLower = inputLower.setScale(upper.scale(), RoundingMode.HALF_UP);
                // Inclusive at both ends: bounds [10, 20] accept 20, but 20.5 rounds to 21 and is
                // rejected.
                isValid = lower.compareTo(inputUpper) <= 0 && upper.compareTo(inputLower) >= 0;
        }

        if (isValid) {
            Logger.log("compareInput, match: lowerValue:" + lower + ", upperValue:" + upper + ", input:" + input);
        }
        return isValid;
    }
}
