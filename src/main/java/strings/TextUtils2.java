package strings;

/**
 * The project's own string helpers that R8 merged into this class.
 */
public final class TextUtils2 {

    private TextUtils2() {
    }

    /**
     * Appends the flag to the pending part, moves that part into the buffer and returns a new part
     * that starts with the next label.
     */
    public static StringBuilder appendBoolean(StringBuilder part, boolean value, StringBuilder buffer,
            String nextLabel) {
        // Example: part "a=", true, buffer "x;", next "b=" leaves buffer "x;a=true" and returns
        // "b=".
        part.append(value);
        buffer.append(part.toString());
        return new StringBuilder(nextLabel);
    }

    public static String appendValue(StringBuilder part, Object value, String end) {
        // Changes part as well as returning its text.
        return part.append(value).append(end).toString();
    }
}
