package app.listeners;

import java.util.List;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface ResultCallback<T> {
    /**
     * Delivers the items a task produced.
     */
    void onResult(List<T> items);
}
