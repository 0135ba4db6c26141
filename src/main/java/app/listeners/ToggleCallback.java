/*
 * Single-method boolean callback; every implementation shown here ignores the value.
 */
package app.listeners;

public interface ToggleCallback {
    void onToggled(boolean state);
}
