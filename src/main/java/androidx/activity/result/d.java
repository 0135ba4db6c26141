package androidx.activity.result;

/**
 * The project's own toString() helpers that R8 merged into this class.
 */
public final class d {

    private d() {
    }

    /**
     * Appends the value to the pending part, moves that part into the buffer and returns a new part
     * that starts with the next label.
     */
    public static StringBuilder f(StringBuilder part, Object value, StringBuilder buffer, String nextLabel) {
        // E.g. part "id=", value 5 and next ", name=" put "id=5" into the buffer and return ",
        // name=".
        part.append(value);
        buffer.append(part.toString());
        return new StringBuilder(nextLabel);
    }
}
