/*
 * Loads the html into the differences activity's web view, with a base URL from
 * ListUtils.toAssetUrl so relative links resolve against the resources folder; as it touches a
 * WebView, it must run on the UI thread.
 */
package app.input;

import android.webkit.WebView;

import com.belbeza.lucid.mobile.app.ui.DifferencesActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.util.ListUtils;

public class WebViewUpdater implements Runnable {
    public final DifferencesActivity activity;
    public final String html;

    public WebViewUpdater(DifferencesActivity activity, String html) {
        this.activity = activity;
        this.html = html;
    }

    @Override
    public void run() {
        WebView webView = activity.findViewById(R.id.web_view);
        webView.loadDataWithBaseURL(ListUtils.toAssetUrl("resources/"), html, "text/html", "utf-8", null);
    }
}
