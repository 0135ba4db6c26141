package callbacks;

import com.belbeza.lucid.mobile.app.ui.MainActivity;

/**
 * Brings the main screen up to date after a key event: its menu, the drawer's counts and the
 * page title.
 */
public final class MenuRefreshRunnable implements Runnable {

    public final MainActivity activity;
    public final int kind;

    public MenuRefreshRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Touches the menu, adapter and title views, so this has to run on the main thread.
        activity.invalidateOptionsMenu();
        activity.drawerAdapter.notifyDataSetChanged();
        activity.updatePageTitle(activity.getCurrentPage());
    }
}
