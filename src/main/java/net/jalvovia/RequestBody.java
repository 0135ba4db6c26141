/*
 * Base for request bodies: each subclass gives a content type and writes itself to a sink,
 * optionally reporting a length.
 */
package net.jalvovia;

import java.io.File;

import wb.BufferedSink;

public abstract class RequestBody {
    public static final Companion COMPANION = new Companion(null);

    /**
     * Takes the content type before the file, the reverse of FileBody's constructor order.
     */
    public static final RequestBody create(MotoG3CameraFix contentType, File file) {
        return new FileBody(file, contentType);
    }

    public long contentLength() {
        // Default for bodies that do not report a length.
        return -1;
    }

    public abstract MotoG3CameraFix contentType();

    public abstract void writeTo(BufferedSink bufferedSink);

    public static final class Companion {
        public Companion(androidx.databinding.a_2 marker) {
        }
    }
}
