package app.functional;

/**
 * A lazily initialized value of type {@code T}.
 */
public interface Lazy<T> {

    /**
     * Returns the value.
     */
    T getValue();
}
