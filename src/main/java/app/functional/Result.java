package app.functional;

import app.check.Preconditions;

import java.io.Serializable;

/**
 * Outcome holder; a failed outcome is represented by {@link Failure}.
 */
public final class Result<T> implements Serializable {

    /**
     * Returns the exception held by a {@link Failure}, or {@code null} for any other value.
     */
    public static final Throwable exceptionOrNull(Object value) {
        // Any non-Failure value, including null, yields null, as does a Failure holding a null
        // exception.
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    /**
     * Wraps a Throwable as a value so it can travel where a success value would.
     */
    public static final class Failure implements Serializable {

        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Failure && Preconditions.areEqual(exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }

}
