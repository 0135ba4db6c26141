/*
 * Callback invoked with the View that was clicked.
 */
package app.listeners;

import android.view.View;

public interface ViewClickListener {
    void onViewClicked(View view);
}
