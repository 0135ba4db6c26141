/*
 * Keeps the search toolbar of an IntroContentActivity in step with WebView find results, reading
 * the activity's current query and toolbar directly. With a non-empty query it shows a position
 * counter and shows the prev and next buttons only when there are matches. With no query it hides
 * all three.
 */
package app.navigation;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import logging.Logger;
import app.text.StringUtils;

public final class FindResultListener implements WebView.FindListener {
    public final IntroContentActivity activity;

    public FindResultListener(IntroContentActivity introContentActivity) {
        activity = introContentActivity;
    }

    @Override
    public final void onFindResultReceived(int offset, int count, boolean isDoneCounting) {
        Logger.debug("onSearchResult, offset: %d, count: %d", offset, count);
        // Checks the activity's stored query rather than the find arguments, so results that
        // arrive after the query is cleared still hide the controls.
        if (StringUtils.isNotEmpty(activity.searchQuery)) {
            TextView positionText = (TextView) activity.mSearchToolbar.findViewById(R.id.position);
            // offset is zero-based, so it is shown plus one; e.g. offset 2 of count 5 shows 3/5,
            // and count 0 shows 0/0.
            positionText.setText(String.format("%d/%d", count > 0 ? offset + 1 : 0, count));
            positionText.setVisibility(View.VISIBLE);
            activity.mSearchToolbar.findViewById(R.id.prev_button).setVisibility(
                    count > 0 ? View.VISIBLE : View.GONE);
            activity.mSearchToolbar.findViewById(R.id.next_button).setVisibility(
                    count > 0 ? View.VISIBLE : View.GONE);
        } else {
            // no search, hide match view
            activity.mSearchToolbar.findViewById(R.id.position).setVisibility(View.GONE);
            activity.mSearchToolbar.findViewById(R.id.prev_button).setVisibility(View.GONE);
            activity.mSearchToolbar.findViewById(R.id.next_button).setVisibility(View.GONE);
        }
    }
}
