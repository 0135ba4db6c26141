/*
 * Shows a snackbar with the given text in the history activity's snackbar layout; the length code
 * comes from ascending alone, 0 when true and -1 when false.
 */
package app.input;

import com.belbeza.lucid.mobile.app.ui.HistoryActivity;

import app.support.SnackbarHelper;

public class HistoryLoadRunnable implements Runnable {
    public final HistoryActivity activity;
    public final boolean ascending;
    public final String query;

    public HistoryLoadRunnable(HistoryActivity activity, boolean ascending, String query) {
        this.activity = activity;
        this.ascending = ascending;
        this.query = query;
    }

    @Override
    public void run() {
        int length = ascending ? 0 : -1;
        SnackbarHelper.showSnackbar(SnackbarHelper.makeSnackbar(activity.snackbarLayout, query, length));
    }
}
