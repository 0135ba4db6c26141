package android.support.v4.media;

/**
 * The project's own static helpers that R8 merged into this class.
 */
public final class a_2 {

    /**
     * Never instantiated; only the static helpers are used.
     */
    private a_2() {
    }

    /** Starts a builder with the given text. */
    public static StringBuilder m(String text) {
        return new StringBuilder(text);
    }

    /**
     * Logs an analytics event. Analytics is a disabled stand-in here (Analytics.isEnabled() is
     * false), so callers never reach this with anything to send.
     */
    public static void p(String name, android.os.Bundle params) {
    }

    /** Joins the two texts. */
    public static String l(String first, String second) {
        // Plain concatenation: a null on either side becomes the text "null" rather than an error.
        return first + second;
    }
}
