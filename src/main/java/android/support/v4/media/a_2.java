package android.support.v4.media;

/**
 * The project's own static helpers that R8 merged into this class.
 */
public final class a_2 {

    private a_2() {
    }

    /** Starts a builder with the given text. */
    public static StringBuilder m(String text) {
        return new StringBuilder(text);
    }

    /** Joins the two texts. */
    public static String l(String first, String second) {
        return first + second;
    }
}
