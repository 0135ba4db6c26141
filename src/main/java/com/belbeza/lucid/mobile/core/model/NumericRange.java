package com.belbeza.lucid.mobile.core.model;

/**
 * The range of values a numeric feature takes over a set of entities.
 */
public class NumericRange {

    private final double lower;
    private final double upper;

    /**
     * Both bounds are final, so a range never changes after construction.
     */
    public NumericRange(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public double getLower() {
        return lower;
    }

    public double getUpper() {
        return upper;
    }
}
