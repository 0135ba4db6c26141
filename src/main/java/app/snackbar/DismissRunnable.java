package app.snackbar;

/**
 * A runnable that dismisses the bar held by the given
 * {@code com.google.android.material.snackbar.e_2} with event {@code 3}.
 */
public class DismissRunnable implements Runnable {
    public final com.google.android.material.snackbar.e_2 manager;

    public DismissRunnable(com.google.android.material.snackbar.e_2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Dismisses with the fixed event value 3 on every run, whatever caused the timeout.
        manager.a.d(3);
    }
}
