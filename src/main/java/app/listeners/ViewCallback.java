/*
 * Callback reporting a selected view together with an integer id.
 */
package app.listeners;

import android.view.View;

public interface ViewCallback {
    void onViewSelected(int id, View view);
}
