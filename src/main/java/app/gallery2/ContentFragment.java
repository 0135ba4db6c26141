/*
 * Shows an HTML page from the app's assets in a WebView and routes the page's link, resource and
 * lifecycle events. newInstance stores the asset path in the arguments, and onCreate reads it
 * back. onActivityCreated then configures the WebView, attaches ContentWebViewClient and a
 * GalleryBridge under the JavaScript name "gallery", and either restores the saved WebView state
 * or loads the asset URL. The inner client serves asset requests from the expansion file when one
 * exists, and passes URL and page events to the hosting activity when it implements UrlFilter or
 * WebViewCallback.
 */
package app.gallery2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.di.AppConfig;
import app.expansion.ExpansionUtils;
import app.listeners.Enableable;
import app.listeners.UrlFilter;
import app.listeners.WebViewCallback;
import app.text.StringUtils;
import app.util.ListUtils;

import java.io.IOException;
import java.io.InputStream;

import logging.Logger;

public class ContentFragment extends Fragment implements Enableable {

    public String contentPath;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the fragment's arguments
        Bundle arguments = getArguments();
        if(arguments != null) {
            contentPath = arguments.getString("_content_path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.belbeza.mobile.ricedoctor_assam.R.layout.webview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view from onCreateView, so the inflated layout must contain a
        // web_view id; without it the fragment stops here instead of failing later.
        webView = getView().findViewById(com.belbeza.mobile.ricedoctor_assam.R.id.web_view);
        if(webView == null) {
            Logger.error("fatal, webview not found in layout");
            throw new IllegalStateException();
        }

        webView.setBackgroundColor(ContextCompat.getColor(getContext(), com.belbeza.mobile.ricedoctor_assam.R.color.content_background_color));

        if(AppConfig.isJavascriptEnabled()) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
        }

        if(AppConfig.isZoomEnabled()) {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }

        //So we open links in our browser (activity)

        webView.setWebViewClient(new ContentWebViewClient());

        // Page scripts reach the bridge as window.gallery, and only its @JavascriptInterface
        // methods, such as open, can be called from JavaScript.
        webView.addJavascriptInterface(new GalleryBridge(getContext()), "gallery");

        if(AppConfig.isHwAccelEnabled()) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // A non-null bundle means the fragment is being recreated, so the history saved by
        // onSaveInstanceState is restored instead of reloading contentPath, and the user stays on
        // the page they had reached.
        if(savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            if(StringUtils.isNotEmpty(contentPath)) {
                String url = "file:///android_asset/" + contentPath;
                webView.loadUrl(url);
            }
        }


    }

    /**
     * Build fragments through this factory so the path is kept in the arguments bundle, which the
     * framework keeps across recreation and onCreate reads under the same key.
     */
    public static ContentFragment newInstance(String contentPath) {
        Bundle args = new Bundle();
        args.putString("_content_path", contentPath);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Needs webView to be set by onActivityCreated; the state saved here is what
        // onActivityCreated restores.
        webView.saveState(outState);
    }

    @Override
    public boolean isEnabled() {
        // Returns true only when it actually stepped back in the WebView history; with no WebView
        // yet, or no history, it returns false and leaves the back press to the caller.
        if(webView != null) {
            if(webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return false;
    }

    public class ContentWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            Logger.debug("shouldInterceptRequest, url: %s", request.getUrl());

            // Asset URLs are checked against the expansion file only when one exists; every other
            // request goes to the default handler, and the WebView then loads the resource itself.
            if(AppConfig.hasExpansionFile()) {

                String url = request.getUrl().toString();

                if(ListUtils.isAssetUrl(url)) {

                    String path = ListUtils.stripAssetPrefix(url);

                    if(ExpansionUtils.isAssetInExpansionFile(path)) {
                        try {
                            InputStream inputStream = ExpansionUtils.openExpansionStream(path);
                            // The MIME type comes from the file extension, so a path ending in
                            // "png" is served as "image/png"; an unknown extension leaves mime
                            // null. The encoding is always passed as null.
                            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
                            String mime = ext != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) : null;
                            return new WebResourceResponse(mime, null, inputStream);
                        } catch (IOException e) {
                            //Drop through, invoke super.shouldInterceptRequest()
                        }
                    }
                }
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger.debug("shouldOverrideUrlLoading, url: %s", url);

            // If the activity is a UrlFilter it is asked first, and a true result ends all further handling
            // of the URL.
            if(getActivity() instanceof UrlFilter) {
                if(((UrlFilter)getActivity()).shouldOverrideUrl(view, url)) {
                    return true;
                }
            }

            // A detached fragment's getActivity() is null, so the UrlFilter check above is skipped
            // for it. When the config asks for a system viewer, external URLs are sent out as an
            // ACTION_VIEW intent, and returning true stops the WebView from loading them.
            if(!ListUtils.isAssetUrl(url) && AppConfig.isSystemViewerForExternalUrls()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                androidx.databinding.a_2.Y(getContext(), intent);
                return true;
            }

            // Asset links, and external links when no system viewer is configured, fall to the
            // default, which returns false so the WebView navigates in place.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Page events are forwarded only when the activity implements WebViewCallback.
            if(getActivity() instanceof WebViewCallback) {
                ((WebViewCallback)getActivity()).onPageLoaded(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(getActivity() instanceof WebViewCallback) {
                ((WebViewCallback)getActivity()).onPageStarted2(view, url, favicon);
            }
        }
    }
}
