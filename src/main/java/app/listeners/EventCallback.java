/*
 * Callback reporting success or failure with any number of untyped values.
 */
package app.listeners;

public interface EventCallback {
    void onEvent(boolean success, Object... params);
}
