/*
 * Callback reporting a value change as an index and name.
 */
package app.listeners;

public interface ValueCallback {
    void onValueChanged(int index, String name);
}
