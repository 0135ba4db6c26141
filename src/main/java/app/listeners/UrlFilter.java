/*
 * Asks whether loading a given URL in a WebView should be overridden.
 */
package app.listeners;

import android.webkit.WebView;

public interface UrlFilter {
    boolean shouldOverrideUrl(WebView view, String url);
}
