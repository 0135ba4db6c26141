/*
 * Sends a ByteString's contents as a request body under a fixed content type.
 */
package net.jalvovia;

import wb.BufferedSink;
import wb.ByteString;

public final class SourceBody extends RequestBody {
    public final ByteString source;
    public final MotoG3CameraFix contentType;

    /**
     * No null checks here: a null source fails only later, when contentLength or writeTo is
     * called.
     */
    public SourceBody(ByteString source, MotoG3CameraFix contentType) {
        super();
        this.source = source;
        this.contentType = contentType;
    }

    @Override
    public long contentLength() {
        return this.source.c();
    }

    @Override
    public MotoG3CameraFix contentType() {
        return this.contentType;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) {
        bufferedSink.J(this.source);
    }
}
