package callbacks;

import app.listeners.ToggleCallback;

import com.belbeza.lucid.mobile.app.ui.MainActivity;

/**
 * Once a key started from the main screen has loaded, drops the old best-feature ranking and
 * shows the default page.
 */
public final class KeyStartCallback implements ToggleCallback {

    public final MainActivity activity;
    public final int kind;

    public KeyStartCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onToggled(boolean loaded) {
        // A failed load changes nothing. On success, the old ranking is dropped before the switch
        // to the default page.
        if (loaded) {
            activity.resetBest();
            activity.viewPager.setCurrentItem(activity.defaultPage);
        }
    }
}
