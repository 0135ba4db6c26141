/*
 * Shared stateless click listener for navigation clicks; it only writes a debug log line and
 * changes no state.
 */
package app.post.ui;

import android.view.View;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import logging.Logger;

public final class NavigationClickListener implements View.OnClickListener {
    public static final NavigationClickListener INSTANCE = new NavigationClickListener();

    @Override
    public final void onClick(View view) {
        int i = PostFragment.PLACEHOLDER_CODE;
        Logger.debug("onNavigationClick...");
    }
}
