/*
 * Single query reporting whether the implementing object is enabled.
 */
package app.listeners;

public interface Enableable {
    boolean isEnabled();
}
