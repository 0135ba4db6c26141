/*
 * Callback pair for a WebView page starting, with its icon bitmap, and being loaded.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewCallback {
    void onPageStarted2(WebView view, String url, Bitmap icon);

    void onPageLoaded(WebView view, String url);
}
