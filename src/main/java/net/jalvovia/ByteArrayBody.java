/*
 * Sends part of an in-memory byte array as a request body under a fixed content type.
 */
package net.jalvovia;

import wb.BufferedSink;

public final class ByteArrayBody extends RequestBody {
    public final byte[] content;
    public final MotoG3CameraFix contentType;
    public final int byteCount;
    public final int offset;

    public ByteArrayBody(byte[] content, MotoG3CameraFix contentType, int byteCount, int offset) {
        super();
        this.content = content;
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.offset = offset;
    }

    @Override
    public long contentLength() {
        // Reports byteCount rather than content.length, so a body built from a slice of a larger
        // array reports only that slice.
        return this.byteCount;
    }

    @Override
    public MotoG3CameraFix contentType() {
        return this.contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) {
        // The sink receives the same offset and byteCount given to the constructor.
        sink.h(this.content, this.offset, this.byteCount);
    }
}
