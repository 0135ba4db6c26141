/*
 * Records the web view's scroll offset into the activity's scroll saver each time the view tree
 * reports a scroll.
 */
package app.navigation;

import android.view.ViewTreeObserver;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;

public final class WebViewScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final IntroContentActivity activity;

    public WebViewScrollListener(IntroContentActivity introContentActivity) {
        activity = introContentActivity;
    }

    @Override
    public final void onScrollChanged() {
        // save the x,y position on scroll
        activity.scrollSaver.saveScroll(activity.mWebView.getScrollX(),
                activity.mWebView.getScrollY());
    }
}
