/*
 * Forwards WebView find-in-page results to the fragment's footer listener as the active match
 * ordinal and total match count, ignores isDoneCounting, and does nothing while no footer listener
 * is set.
 */
package app.input;

import android.webkit.WebView;

import com.belbeza.lucid.mobile.app.ui.EntityFragment;

public final class FindResultListener implements WebView.FindListener {
    public final EntityFragment fragment;

    public FindResultListener(EntityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (fragment.footerListener != null)
            fragment.footerListener.onRangeChanged(activeMatchOrdinal, numberOfMatches);
    }
}
