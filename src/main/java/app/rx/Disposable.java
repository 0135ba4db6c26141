package app.rx;

/**
 * Anything holding a resource that can be released by calling dispose.
 */
public interface Disposable {

    /**
     * Disposes the resource.
     */
    void dispose();
}
