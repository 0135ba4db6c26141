/*
 * Shows one feature's screen: onActivityCreated loads the feature row for itemId, adds an image
 * gallery child fragment when enabled, sets the title and loads the feature's fact sheet into a
 * WebView. Link taps in the WebView go through ContentWebViewClient. When configured, it sends
 * external links to a system viewer, and it hands content links to shouldOverrideUrl, which opens
 * an entity screen or another content page. After each page finishes, onPageLoaded highlights the
 * search query passed in the arguments. onCreate must run before any link is handled, since it
 * sets itemId and the entity link prefix.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import app.di.AppConfig;

import app.camera.OptionUtils;

import captions.CaptionFormatter;

import app.lucid.util.LucidUtils;

import app.listeners.UrlFilter;
import app.listeners.WebViewCallback;

import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.base.AppFragment;

import app.expansion.ResourceUtils;

import java.sql.SQLException;
import java.util.List;

import analytics.Analytics;

import logging.Logger;

import app.util.ListUtils;

public class FeatureFragment extends AppFragment implements WebViewCallback, UrlFilter {

    /**
     * Feature row to show, read from the "_item_id" argument; it is -1 when there are no arguments
     * or the key is absent.
     */
    public int itemId;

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

    /**
     * Path prefix that marks a content link as an entity link; the text after it is treated as the
     * entity id.
     */
    public String contentPathPrefix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // extract arguments
        Bundle bundle = getArguments();
		itemId = (bundle != null) ? bundle.getInt("_item_id", -1) : -1;

        // buildTextPath with an empty name gives the prefix that shouldOverrideUrl matches link
        // paths against.
        contentPathPrefix = LucidUtils.buildTextPath("");
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate layout
        View view = inflater.inflate(R.layout.feature_fragment, container, false);

        // view binding
        ButterKnife.bind(this, view);

        // webview
        mWebView.setHorizontalScrollBarEnabled(false);

        if (AppConfig.isJavascriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        // Page-start, link and page-finish events all go through the inner client, which forwards
        // them to this fragment's callbacks.
        mWebView.setWebViewClient(new ContentWebViewClient());

        return view;
    }

    // UrlFilter
    @Override
    public boolean shouldOverrideUrl (WebView view, String url) {

        Logger.debug("shouldInterceptUrlLoading, url: %s", url);

        // Every content URL is consumed here, since true is returned below even for invalid paths,
        // so the WebView never loads one itself; any other URL returns false.
        if (ListUtils.isContentUrl(url)) {
            // Drops the first 22 characters of the URL to get the content path used by the prefix
            // and validity checks.
            String contentPath = url.substring(22);

            if (contentPath.startsWith(contentPathPrefix)) {
                // Example: with prefix P and path P followed by "17", contentId is "17".
                String contentId = contentPath.substring(contentPathPrefix.length());
                int entityId = androidx.databinding.a_2.s(contentId);

                // A result of -1 means this is not an entity link, so control falls through to the
                // content-page check.
                if (entityId != -1) {

                    Logger.debug("openEntity, entityId: %d", entityId);

                    Intent intent = new Intent(getContext(), EntityActivity.class);
                    intent.putExtra("_item_id", entityId);
                    startActivity(intent);

                    if (Analytics.isEnabled()) {
                        Bundle bundle = OptionUtils.createIntBundle("item_id", entityId);

                        // The name is looked up only for positive ids; for zero the event carries
                        // just the id.
                        if (entityId > 0) {
                            bundle.putString("item_name", CaptionFormatter.getEntityName(entityId));
                        }

                        android.support.v4.media.a_2.p("view_entity", bundle);
                    }

                    return true;
                }
            }

            // An invalid path is only logged; the link still counts as handled, so nothing opens.
            if (!ListUtils.isContentPathValid(contentPath)) {
                Logger.warn("invalid contentPath or does not exist: %s", contentPath);
            }

            else {
                // A valid path opens as its own content screen, with back navigation on and an
                // empty title.
                Intent intent = new Intent(getContext(), IntroContentActivity.class);
                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }

            return true;
        }

        return false;
    }

    public class ContentWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon) {
            onPageStarted2(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url) {

            Logger.debug("shouldOverrideUrlLoading, url: %s", url);

            // Non-content links may leave the app and content links go to shouldOverrideUrl.
            // Because that returns true for every content URL, the super call below is reached
            // only for external links when the system viewer is off, so the WebView loads them
            // itself.
            if (!ListUtils.isContentUrl(url)) {
                if (AppConfig.isSystemViewerForExternalUrls()) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    androidx.databinding.a_2.Y(getContext(), i);
                    return true;
                }
            }

            else {
                if (shouldOverrideUrl(view, url)) {
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoaded(view, url);
        }
    }

    // WebViewCallback
    @Override
    public void onPageStarted2 (WebView view, String url, Bitmap favicon) {
        Logger.debug("onPageLoadStarted: %s", url);
    }

    @Override
    public void onPageLoaded (WebView view, String url) {

        Logger.debug("onPageFinished: %s", url);

        // Runs after each finished page, so the highlight is applied again on every page load once
        // the page content exists.
        if (getArguments().containsKey("_search_query")) {
            // escape the query so it stays inside the script's string literal
            String query = getArguments().getString("_search_query");
            if (query != null) {
                query = query.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
            }

            String search = "$('.content').mark('" + query +
                    "', { 'separateWordSearch': true, 'accuracy': 'exactly' });";

            // The script's result is not needed, so no callback is passed.
            mWebView.evaluateJavascript(search, null);
        }
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

        try {
            // The view fields used below were bound in onCreateView, which runs before this
            // callback.
            Feature feature = AppFragment.getDatabaseHelper().getFeatureDao().getFeature(itemId);

            Logger.debug("feature: %s", feature);

            // gallery
            mGalleryContainer.setVisibility(View.GONE);

            if (ResourceUtils.getBool(R.bool.feature_image_gallery)) {
                List urls = LucidUtils.getFeatureImages(itemId);

                if (urls.size() > 0) {
                    androidx.fragment.app.Fragment fragment;

                    if (AppConfig.isImageGrid()) {
                        // Each gallery fragment gets its own copy of the image list.
                        fragment = ImageGridFragment.newInstance(ListUtils.copyList(urls));
                    }

                    else {
                        fragment = ImagePagerFragment.newInstance(ListUtils.copyList(urls));
                    }

                    // The child fragment manager, the new fragment and the gallery container's id
                    // are passed together here.
                    androidx.databinding.a_2.c(getChildFragmentManager(), fragment, mGalleryContainer.getId());

                    mGalleryContainer.setVisibility(View.VISIBLE);
                }
            }

            // title
            if (ResourceUtils.getBool(R.bool.feature_show_title)) {
                mName.setText(feature.getName());

                mTitleLayout.setVisibility(View.VISIBLE);
            }

            else {
                mTitleLayout.setVisibility(View.GONE);
            }

            // webview content
            if (feature.getHasFactSheet()) {
                // The WebView area is shown only when the feature has a fact sheet, whose path is
                // built the same way as contentPathPrefix.
                String contentPath = LucidUtils.buildTextPath(feature.getFactSheetPath());
                mWebView.loadUrl(ListUtils.toContentUrl(contentPath));

                mWebViewLayout.setVisibility(View.VISIBLE);
            }

            else {
                mWebViewLayout.setVisibility(View.GONE);
            }
        }

        catch (SQLException e) {
            // On a database error only a log is written, and the views keep whatever state was set
            // before the failure.
            Logger.error(e, "exception: %s", e.getMessage());
        }
    }
}
