/*
 * Shows a snackbar with the given text in the main activity's snackbar layout, with a length code
 * picked from the sign of position.
 */
package app.input;

import com.belbeza.lucid.mobile.app.ui.MainActivity;

import app.support.SnackbarHelper;

public final class MainPageRunnable implements Runnable {
    public final MainActivity activity;
    public final int position;
    public final String text;

    public MainPageRunnable(MainActivity activity, int position, String text) {
        this.activity = activity;
        this.position = position;
        this.text = text;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int position = this.position;
        String text = this.text;

        // Positive gives 0, negative -2 and zero -1; e.g. position 3 gives 0.
        int length = position > 0 ? 0 : position < 0 ? -2 : -1;
        SnackbarHelper.showSnackbar(SnackbarHelper.makeSnackbar(activity.snackbarLayout, text, length));
    }
}
