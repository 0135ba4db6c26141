package app.text;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

/**
 * General IO stream manipulation utilities.
 */
public class IoUtils {

    /**
     * Default buffer size (4k)
     */
    public static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    /**
     * Copy bytes from an <code>InputStream</code> to an <code>OutputStream</code>.
     * <p>
     * This method buffers the input internally, so there is no need to use a <code>BufferedInputStream</code>.
     * <p>
     * Large streams (over 2GB) will return a bytes copied value of <code>-1</code> after the copy has completed since the correct number of bytes
     * cannot be returned as an int.
     *
     * @param input
     * the <code>InputStream</code> to read from
     * @param output
     * the <code>OutputStream</code> to write to
     *
     * @return the number of bytes copied, or -1 if > Integer.MAX_VALUE
     *
     * @throws IOException
     * In case of an I/O problem
     */
    public static int copyBytes(InputStream input, OutputStream output) {
        // Counted in a long so streams over Integer.MAX_VALUE bytes do not wrap before the size
        // check.
        long count = 0;
        int n = 0;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        try {

        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        // Oversized copies still finish and then report -1, because the true count cannot fit in
        // an int.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
        } catch (IOException e) {
            // rethrow the I/O error without declaring it
            throw IoUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Copy chars from a <code>Reader</code> to a <code>Writer</code>.
     * <p>
     * This method buffers the input internally, so there is no need to use a <code>BufferedReader</code>.
     * <p>
     * Large streams (over 2GB) will return a char count of <code>-1</code> after the copy has completed since the correct number of chars cannot be
     * returned as an int.
     *
     * @param input
     * the <code>Reader</code> to read from
     * @param output
     * the <code>Writer</code> to write to
     *
     * @return the number of characters copied, or -1 if > Integer.MAX_VALUE
     *
     * @throws IOException
     * In case of an I/O problem
     */
    public static int copyChars(Reader input, Writer output) throws IOException {
        // As in copyBytes, counted in a long and reported as -1 when it exceeds Integer.MAX_VALUE.
        long count = 0;
        int n = 0;
        char[] buffer = new char[DEFAULT_BUFFER_SIZE];
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * Convert the specified InputStream into a String using the specified encoding.
     *
     * @param encoding
     * the encoding to use
     * @return the requested String
     *
     * @throws IOException
     * if there is a problem reading from the InputStream
     */
    public static String readString(InputStream input, String encoding) throws IOException {
        StringBuilderWriter writer = new StringBuilderWriter();
        // Reads the whole stream into memory; the caller still owns the input stream and must
        // close it.
        copyChars(new InputStreamReader(input, encoding), writer);
        return writer.toString();
    }

    /**
     * Clean a directory without deleting it.
     *
     * @param directory
     * directory to clean
     * @return false if the directory is missing or any entry could not be deleted
     */
    public static boolean emptyDirectory(File directory) {

        if (!directory.exists()) {
            return false;
        }

        if (!directory.isDirectory()) {
            return false;
        }

        boolean result = true;

        // listFiles returns null if the directory cannot be listed.
        File[] files = directory.listFiles();
        if (files == null) {
            return false;
        }

        // Only direct children are deleted; File.delete fails on a non-empty subdirectory, which
        // makes the result false while the loop carries on.
        for(int i = 0; i < files.length; i++) {

            if (!files[i].delete()) {
                result = false;
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so any Throwable passes through as the
        // inferred RuntimeException type.
        throw (T) thrown;
    }

    /**
     * <p>
     * Writer implementation that outputs to a <code>StringBuilder</code>.
     * </p>
     * <p>
     * <strong>NOTE:</strong> This implementation, as an alternative to <code>java.io.StringWriter</code>, is not synchronized.
     * </p>
     */
    public static class StringBuilderWriter extends Writer implements Serializable {

        /**
         * The builder.
         */
        public StringBuilder builder = new StringBuilder();

        /**
         * Construct a new instance with default capacity.
         */
        public StringBuilderWriter() {
        }

        /**
         * Closing this writer has no effect.
         */
        @Override
        public void close() {
        }

        /**
         * Flushing this writer has no effect.
         */
        @Override
        public void flush() {
        }

        /**
         * Write a portion of a character array to the {@link StringBuilder}.
         *
         * @param value
         * The value to write
         * @param offset
         * The index of the first character
         * @param length
         * The number of characters to write
         */
        @Override
        public void write(char[] value, int offset, int length) {
            // A null array is ignored instead of throwing.
            if (value != null) {
                builder.append(value, offset, length);
            }
        }

        /**
         * Returns {@link StringBuilder#toString()}.
         *
         * @return The contents of the String builder.
         */
        @Override
        public String toString() {
            return builder.toString();
        }
    }

}
