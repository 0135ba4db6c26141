/*
 * Callback reporting that the item at a position was selected or deselected.
 */
package app.callbacks;

public interface ToggleListener {

    void onToggled(int position, boolean selected);
}
