/*
 * Moves the main activity's view pager to the page fixed at construction, when the runnable is
 * run.
 */
package app.input;

import com.belbeza.lucid.mobile.app.ui.MainActivity;

public class SetPageRunnable implements Runnable {
    public final MainActivity activity;
    public final int page;

    public SetPageRunnable(MainActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        this.activity.viewPager.setCurrentItem(this.page);
    }
}
