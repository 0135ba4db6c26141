package app.text;

/**
 * Null-safe checks on strings.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean hasValue(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        // Whitespace-only text counts as blank, e.g. "  " is blank but not empty.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /** Whether the text holds HTML markup, e.g. "<i>Oryza</i>". */
    public static boolean hasHtml(CharSequence text) {
        // (?s) lets . span newlines. A tag needs a letter or slash after <, so "a < b" is not
        // HTML.
        return text != null && text.toString().matches("(?s).*<[a-zA-Z/][^>]*>.*");
    }

    public static boolean hasText(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * Whether the text is a whole number (digits with an optional leading minus).
     */
    public static boolean isNumeric(CharSequence text) {
        // Surrounding spaces are allowed, e.g. " -12 ". A plus sign or decimals are not.
        return text != null && text.toString().trim().matches("-?\\d+");
    }

    /**
     * Whether the text is "true" or "false", in any case (what Boolean.valueOf reads as such).
     */
    public static boolean isBoolean(CharSequence text) {
        // Not trimmed, so " true" is not boolean.
        return text != null && ("true".equalsIgnoreCase(text.toString()) || "false".equalsIgnoreCase(text.toString()));
    }
}
