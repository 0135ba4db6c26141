/*
 * Streams a file's contents as a request body under a given content type, and reports the file's
 * size on disk as its length.
 */
package net.jalvovia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Logger;

import wb.BufferedSink;

public final class FileBody extends RequestBody {
    public final File file;
    public final MotoG3CameraFix contentType;

    public FileBody(File file, MotoG3CameraFix contentType) {
        super();
        this.file = file;
        this.contentType = contentType;
    }

    @Override
    public long contentLength() {
        // Read from the file system at call time, so it reflects the size when asked, not when the
        // body was built.
        return this.file.length();
    }

    @Override
    public MotoG3CameraFix contentType() {
        return this.contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) {
        try {
            // Reading this field makes sure its class is initialised before the file is opened
            Logger logger = wb.p_2.a;
            // Throws FileNotFoundException, an IOException, if the file cannot be opened; the
            // catch below rethrows it unchanged.
            FileInputStream stream = new FileInputStream(this.file);
            wb.o_2 source = new wb.o_2(stream, new wb.a0_2());
            try {
                sink.X(source);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    y.k_2.f(source, th);
                }
            }
            // Reached only when nothing was thrown, so null is passed in place of a throwable.
            y.k_2.f(source, null);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original checked exception is thrown as is; the return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
