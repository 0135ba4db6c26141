/*
 * Holds one numeric search condition as an operator code plus one or two bound strings. It can
 * only be built through the static factories, because both constructors are private. Single-value
 * factories put their value in upper and leave lower null; only range fills lower as well.
 * Instances are immutable, and toString renders them back as readable text, for example a range as
 * lower, dash, upper.
 */
package com.belbeza.lucid.mobile.core.model;

import app.text.StringUtils;

/**
 * Class to hold numeric search values.
 *
 */
public class NumericInputHolder {

    /**
     * Looks only at upper, so a condition counts as empty exactly when its single value, or a
     * range's upper bound, is empty by StringUtils.isEmpty. The lower bound of a range plays no
     * part.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(upper);
    }

    /**
     * Operator codes stored in method; NONE means plain equality and prints no operator symbol.
     */
    public static final byte NONE = 0;
    public static final byte LESS = 1;
    public static final byte LESS_OR_EQUALS = 2;
    public static final byte GREATER = 3;
    public static final byte GREATER_OR_EQUALS = 4;
    public static final byte RANGE = 5;

    private final String lower;

    private final String upper;
    private final byte method;

    public static NumericInputHolder eq(String val) {
        return new NumericInputHolder(NONE, val);
    }

    public static NumericInputHolder lt(String val) {
        return new NumericInputHolder(LESS, val);
    }

    public static NumericInputHolder lte(String val) {
        return new NumericInputHolder(LESS_OR_EQUALS, val);
    }

    public static NumericInputHolder gt(String val) {
        return new NumericInputHolder(GREATER, val);
    }

    public static NumericInputHolder gte(String val) {
        return new NumericInputHolder(GREATER_OR_EQUALS, val);
    }

    public static NumericInputHolder range(String lower, String upper) {
        return new NumericInputHolder(RANGE, lower, upper);
    }

    /**
     * Single-bound form: the value goes to upper and lower stays null, which isEmpty and toString
     * both depend on.
     */
    private NumericInputHolder(byte method, String val) {
        this(method, null, val);
    }

    private NumericInputHolder(byte method, String lower, String upper) {
        this.method = method;
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || !(o instanceof NumericInputHolder)) return false;
        NumericInputHolder n = (NumericInputHolder) o;


        if (method != n.method) return false;
        if (upper != null && !upper.equals(n.upper)) return false;
        if (lower == null && n.lower != null) return false;
        return (lower == null || lower.equals(n.lower));
    }

    public String getLower() {
        return lower;
    }

    public byte getMethod() {
        return method;
    }

    public String getUpper() {
        return upper;
    }

    /**
     * Maps an operator code to its display symbol; NONE and any unknown code yield an empty
     * string.
     */
    private String getMethodString(int method) {
        switch (method) {
            case LESS:
                return "<";
            case LESS_OR_EQUALS:
                return "<=";
            case GREATER:
                return ">";
            case GREATER_OR_EQUALS:
                return ">=";
            case RANGE:
                return "-";
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (this.lower != null) {
            sb.append(this.lower);
            sb.append(" ");
        }

        if (this.method != NONE) {
            sb.append(this.getMethodString(this.method));
            sb.append(" ");
        }

        if (this.upper != null) {
            sb.append(this.upper);
            sb.append(" ");
        }

        return sb.toString();
    }
}
