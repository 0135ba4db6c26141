package app.mvp;

import app.listeners.ProgressCallback;
import logging.Logger;

/**
 * Scroll listener that toggles the toolbar once enough scrolling has accumulated
 * in one direction.
 */
public abstract class ScrollHideListener implements ProgressCallback {

    /**
     * Defaults to 0, so the first callback treats the whole scrollY as dy.
     */
    public int previousScrollY;
    public int scrollAccumulator = 0;
    public boolean toolbarVisible = false;
    /**
     * Limit for the accumulated scroll and for the near-top test on scrollY; both comparisons are
     * strict.
     */
    private static final int SCROLL_ACCUMULATOR_LIMIT = 64;

    @Override
    public void onProgressChanged(int percent, int scrollY) {
        Logger.debug("onScrollChanged: %d", scrollY);

        // dy is positive when scrolling down and negative when scrolling up.
        int dy = scrollY - previousScrollY;
        // This is tested before this call's dy is added, so a toggle lands on the callback after
        // the limit is crossed.
        if (toolbarVisible && (scrollAccumulator < -SCROLL_ACCUMULATOR_LIMIT
            || scrollY < SCROLL_ACCUMULATOR_LIMIT)) {
            // The accumulated scroll passed the limit or the view is near the top,
            // so toggle and reset the accumulator.
            toolbarVisible = hideToolbar();
            scrollAccumulator = 0;

        } else if (!toolbarVisible && scrollAccumulator > SCROLL_ACCUMULATOR_LIMIT) {
            // The accumulated scroll passed the limit in the other direction.
            toolbarVisible = showToolbar();
            // And reset the accumulator.
            scrollAccumulator = 0;
        }
        // Only accumulate scrolling in the direction that can toggle the current state.
        if ((toolbarVisible && dy < 0) || (!toolbarVisible && dy > 0)) {
            // Example: hidden, dy +40 then +30 gives 70; the following callback shows the toolbar.
            scrollAccumulator += dy;
        }
        // Update the previous scroll position with the current value.
        previousScrollY = scrollY;
    }

    /**
     * Show SupportActionBar/Toolbar.
     * @return the new value of {@code toolbarVisible}
     */
    public abstract boolean showToolbar();

    /**
     * Hide SupportActionBar/Toolbar.
     * @return the new value of {@code toolbarVisible}
     */
    public abstract boolean hideToolbar();
}
