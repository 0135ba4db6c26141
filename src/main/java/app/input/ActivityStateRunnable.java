/*
 * When run, shows a snackbar with the given text on the activity's snackbarLayout, passing 0 as
 * the extra argument when useFirst is true and -1 otherwise.
 */
package app.input;

import com.belbeza.lucid.mobile.app.ui.StatePagerActivity;

import app.support.SnackbarHelper;

public class ActivityStateRunnable implements Runnable {

    public final StatePagerActivity activity;
    public final boolean useFirst;

    public final String name;

    public ActivityStateRunnable(StatePagerActivity activity, boolean useFirst, String name) {
        this.activity = activity;
        this.useFirst = useFirst;
        this.name = name;
    }

    @Override
    public void run() {
        int index = (useFirst ? 0 : -1);

        SnackbarHelper.showSnackbar(SnackbarHelper.makeSnackbar(activity.snackbarLayout, name, index));
    }
}
