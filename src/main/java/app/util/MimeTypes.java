package app.util;

import java.net.URLConnection;

/**
 * MIME types of file names.
 */
public final class MimeTypes {

    private MimeTypes() {
    }

    /** The MIME type of a file name, from its extension; null when unknown. */
    public static String fromFileName(String filename) {
        // Only the extension is looked at; the file itself is never opened.
        return filename == null ? null : URLConnection.guessContentTypeFromName(filename);
    }
}
