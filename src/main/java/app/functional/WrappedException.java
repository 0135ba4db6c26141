/*
 * Unchecked exception that wraps another throwable as its cause, optionally with a message.
 */
package app.functional;

public class WrappedException extends RuntimeException {

    public WrappedException(Throwable cause) {
        super(cause);
    }

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
