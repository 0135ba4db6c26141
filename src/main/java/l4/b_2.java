package l4;

import java.net.URLConnection;

/**
 * The project's own static helpers that R8 merged into this class, under the names their callers
 * use.
 */
public final class b_2 {

    private b_2() {
    }

    /** The MIME type of a file name, from its extension; null when unknown. */
    public static String h(String filename) {
        // Only the name's extension is read; the file itself is never opened.
        return filename == null ? null : URLConnection.guessContentTypeFromName(filename);
    }
}
