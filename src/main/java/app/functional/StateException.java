package app.functional;

/**
 * Unchecked; carries only a message, never a cause.
 */
public final class StateException extends RuntimeException {
    /**
     * Constructs an instance of `StateException` with the specified detail message.
     * @param message The detail message.
     */
    public StateException(String message) {
        super(message);
    }
}
