/*
 * Callback reporting a changed span by start position and count.
 */
package app.listeners;

public interface RangeCallback {
    void onRangeChanged(int startPosition, int count);
}
