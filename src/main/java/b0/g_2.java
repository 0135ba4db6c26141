package b0;

/**
 * The project's own toString() helper that R8 merged into this class.
 */
public final class g_2 {

    private g_2() {
    }

    /** Appends the last value and the closing text, and returns the whole string. */
    public static String e(StringBuilder builder, Object value, String end) {
        // Returns the whole text. The builder also keeps the appended parts.
        return builder.append(value).append(end).toString();
    }
}
