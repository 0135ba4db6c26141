/*
 * Shows one state's screen: an optional title, an optional image grid or pager built from the
 * state's images, and its fact-sheet HTML in a WebView. onCreate reads "_item_id" and the
 * fact-sheet base path, and onCreateView binds the views and installs ContentWebViewClient.
 * onActivityCreated then loads the state from the database and fills the views.
 * ContentWebViewClient routes link taps through shouldOverrideUrl, which opens entity pages or
 * other asset content in new activities. It also forwards page events so that a search query from
 * the arguments can be highlighted once the page loads.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.camera.OptionUtils;

import app.di.AppConfig;

import app.lucid.util.LucidUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.base.AppFragment;

import app.expansion.ResourceUtils;

import java.sql.SQLException;
import java.util.List;

import logging.Logger;

import analytics.Analytics;

import app.listeners.UrlFilter;
import app.listeners.WebViewCallback;

import app.util.ListUtils;

/**
 * Fragment containing the Fact sheet text and gallery.
 */
public class StateFragment extends AppFragment
        implements WebViewCallback, UrlFilter {

    /**
     * Assigned 0 in the static block below; StateActivity reads it.
     */
    public static final int defaultIndex;

    @BindView(R.id.gallery_container)
    public ViewGroup mGalleryContainer;

    @BindView(R.id.title_layout)
    public ViewGroup mTitleLayout;

    @BindView(R.id.name)
    public TextView mName;

    @BindView(R.id.web_view_layout)
    public ViewGroup mWebViewLayout;

    @BindView(R.id.web_view)
    public WebView mWebView;

    public int itemId;

    /**
     * Prefix shared by fact-sheet paths, built by buildTextPath from an empty name; asset links
     * under it are checked as entity links first.
     */
    public String factSheetBase;

    static {

        defaultIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        // -1 when there are no arguments or no "_item_id" key.
        this.itemId = extras != null ? extras.getInt("_item_id", -1) : -1;

        this.factSheetBase = LucidUtils.buildTextPath("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.state_fragment, container, false);

        ButterKnife.bind(this, rootView);

        mWebView.setHorizontalScrollBarEnabled(false);

        // JavaScript stays off unless configuration enables it.
        if (AppConfig.isJavascriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        mWebView.setWebViewClient(new ContentWebViewClient());

        return rootView;
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {

        Logger.debug("shouldInterceptUrlLoading, url: %s", url);

        boolean consumed = false;

        if (ListUtils.isAssetUrl(url)) {

            String fileName = url.substring(22);

            if (fileName.startsWith(factSheetBase)) {

                // Whatever follows the base path goes to a_2.s; any result other than -1 is used
                // as the entity id.
                String entityName = fileName.substring(factSheetBase.length());
                int entityId = androidx.databinding.a_2.s(entityName);

                if (entityId != -1) {

                    Logger.debug("openEntity, entityId: %d", entityId);

                    Intent intent = new Intent(getContext(), EntityActivity.class);
                    intent.putExtra("_item_id", entityId);
                    startActivity(intent);

                    if (Analytics.isEnabled()) {

                        Bundle bundle = OptionUtils.createIntBundle("item_id", entityId);

                        // item_name is added only for positive ids; any other id logs just
                        // item_id.
                        if (entityId > 0) {

                            String itemName = CaptionFormatter.getEntityName(entityId);
                            bundle.putString("item_name", itemName);
                        }

                        android.support.v4.media.a_2.p("view_entity", bundle);
                    }

                    return true;
                }
            }

            // Paths outside the base, and entity names that give -1, fall through to generic
            // content handling.
            if (ListUtils.contentExists(fileName)) {

                Intent intent = new Intent(getContext(), IntroContentActivity.class);
                intent.putExtra("_content_path", fileName);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            } else {
                Logger.warn("invalid contentPath or does not exist: %s", fileName);
            }

            // Every asset URL is consumed whether or not anything opened, so the WebView never
            // navigates to it.
            consumed = true;
        }

        return consumed;
    }

    // WebViewCallback
    @Override
    public void onPageLoaded(WebView webView, String url) {

        Logger.debug("onPageFinished: %s", url);

        final Bundle extras = getArguments();

        // Highlighting happens only when the arguments carry a "_search_query".
        if (extras.containsKey("_search_query")) {

            String query = extras.getString("_search_query");
            // Backslashes are escaped first because doing it later would double the backslashes
            // added for quotes and line breaks; for example it's becomes it\'s inside the
            // single-quoted script string.
            if (query != null) {
                // keep the query inside the JavaScript string literal
                query = query.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
            }

            // Expects the loaded page to define $ with a mark function on the '.content' elements.
            String javaScript = "$('.content').mark('" + query + "', { 'separateWordSearch': true, 'accuracy': 'exactly' });";
            mWebView.evaluateJavascript(javaScript, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        try {

            // If this query throws, none of the views below change and the error is only logged.
            State state = getDatabaseHelper().getStateDao().getState(this.itemId); // Single state result
            Logger.debug("state: %s", state);

            // Hidden up front and shown only after a gallery fragment has been added.
            this.mGalleryContainer.setVisibility(View.GONE);

            boolean stateImageGallery = ResourceUtils.getBool(R.bool.state_image_gallery);
            if (stateImageGallery) {

                List images = LucidUtils.getStateImages(this.itemId);

                if (images.size() > 0) {

                    androidx.fragment.app.Fragment fragment;

                    // Configuration picks grid or pager, and both receive the same image list as
                    // an ArrayList.
                    if (AppConfig.isImageGrid()) {

                        fragment = ImageGridFragment.newInstance(ListUtils.toArrayList(images));
                    } else {

                        fragment = ImagePagerFragment.newInstance(ListUtils.toArrayList(images));
                    }

                    androidx.databinding.a_2.c(this.getChildFragmentManager(), fragment, this.mGalleryContainer.getId());

                    mGalleryContainer.setVisibility(View.VISIBLE);
                }
            }

            boolean showTitle = ResourceUtils.getBool(R.bool.state_show_title);
            if (showTitle) {

                mName.setText(state.getName());
                mTitleLayout.setVisibility(View.VISIBLE);
            } else {

                mTitleLayout.setVisibility(View.GONE);
            }

            // webview
            if (state.getHasFactSheet()) {

                String filePath = LucidUtils.buildTextPath(state.getFactSheetPath());

                // The fact sheet loads as an asset URL, so links on it come back through
                // ContentWebViewClient and shouldOverrideUrl.
                this.mWebView.loadUrl(ListUtils.toAssetUrl(filePath));

                mWebViewLayout.setVisibility(View.VISIBLE);
            } else {

                mWebViewLayout.setVisibility(View.GONE);
            }
        } catch (SQLException ex) {

            Logger.error(ex, "exception: %s", ex.getMessage());
        }
    }

    @Override
    public void onPageStarted2(WebView webView, String url, Bitmap favicon) {

        Logger.debug("onPageLoadStarted: %s", url);
    }

    /**
     * Forwards WebView events to the fragment's own callbacks and decides which URLs leave the
     * WebView.
     */
    public class ContentWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            onPageStarted2(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url) {

            Logger.debug("shouldOverrideUrlLoading, url: %s", url);

            // Non-asset URLs go to an external viewer through ACTION_VIEW when configuration
            // allows it; otherwise the WebView loads them itself.
            if (!ListUtils.isAssetUrl(url)) {

                if (AppConfig.isSystemViewerForExternalUrls()) {

                    // load in the system viewer if allowed
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    androidx.databinding.a_2.Y(StateFragment.this.getContext(), intent);
                    return true;
                }
            } else if (StateFragment.this.shouldOverrideUrl(wv, url)) {

                // Asset URLs go to shouldOverrideUrl, which returns true for each of them.
                return true;
            }

            return super.shouldOverrideUrlLoading(wv, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {

            StateFragment.this.onPageLoaded(webView, url);
        }
    }
}
