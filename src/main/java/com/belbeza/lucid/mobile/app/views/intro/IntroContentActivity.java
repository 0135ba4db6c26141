/*
 * Loads one page from the app's assets into a WebView and lets the user find text in it. onCreate
 * reads the intent extras and wires the find bar and the WebView. It then restores any saved
 * scroll position into scrollSaver before loading the page, so onPageFinished can scroll back to
 * that position. The search menu item shows the find bar, and performSearch starts an asynchronous
 * find. The prev, next and close buttons step through the matches or clear them. scrollSaver is
 * read when a page finishes loading and when the state is saved.
 */
package com.belbeza.lucid.mobile.app.views.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.di.AppConfig;
import app.input.MenuClickListener;
import app.input.NavigationClickListener;
import app.input.PermissionRationaleListener;
import app.listeners.ViewClickListener;
import app.mvp.BaseActivity;
import app.navigation.ActionUrlHandler;
import app.navigation.FindResultListener;
import app.navigation.SearchEditorActionListener;
import app.navigation.SearchTextWatcher;
import app.navigation.WebViewScrollListener;
import app.util.ListUtils;
import logging.Logger;

/**
 * Shows one asset page (glossary, how-to, terms, about, a link from a fact sheet). Extras:
 * `_content_path` (under file:///android_asset/), `_title`, `_back_navigation` (the up button) and
 * `_search_enabled` (find in page, on unless false).
 */
public class IntroContentActivity extends BaseActivity implements ViewClickListener {

    /**
     * The find bar. It is hidden at start and after close, and shown by the search menu item.
     */
    public View mSearchToolbar;
    public EditText mSearchText;
    public WebView mWebView;
    /**
     * The last query passed to performSearch.
     */
    public String searchQuery;
    /**
     * Read from _search_enabled. It decides in onCreateOptionsMenu whether the search item exists
     * at all.
     */
    public boolean searchEnabled;
    public final ScrollSaver scrollSaver = new ScrollSaver();

    /** The page's last scroll position, kept across recreation. */
    public static class ScrollSaver {
        /**
         * Both start at 0, so a first load with no saved state opens at the top of the page.
         */
        public int x, y;

        public void saveScroll(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_content);
        mSearchToolbar = findViewById(R.id.search_toolbar);
        mSearchText = findViewById(R.id.search_text);
        mWebView = findViewById(R.id.web_view);

        Intent intent = getIntent();
        // Defaults to true, so search stays on unless the extra is explicitly false.
        searchEnabled = intent.getBooleanExtra("_search_enabled", true);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up button appears only when the extra is true. The home item it raises is
            // handled in onOptionsItemSelected, which finishes the activity.
            actionBar.setDisplayHomeAsUpEnabled(intent.getBooleanExtra("_back_navigation", false));
        }
        setTitle(intent.getStringExtra("_title"));

        mSearchToolbar.setVisibility(View.GONE);
        findViewById(R.id.prev_button).setOnClickListener(new MenuClickListener(this, 3));
        findViewById(R.id.next_button).setOnClickListener(new NavigationClickListener(this, 2));
        findViewById(R.id.close_button).setOnClickListener(new PermissionRationaleListener(this, 3));
        mSearchText.addTextChangedListener(new SearchTextWatcher(this));
        mSearchText.setOnEditorActionListener(new SearchEditorActionListener(this));

        // Whether JavaScript runs comes from the app config and is not fixed here.
        mWebView.getSettings().setJavaScriptEnabled(AppConfig.isJavascriptEnabled());
        mWebView.setFindListener(new FindResultListener(this));
        mWebView.getViewTreeObserver().addOnScrollChangedListener(new WebViewScrollListener(this));
        mWebView.setWebViewClient(new WebViewClient() {
            /** The page's "action:" links (feedback, downloads, search, a key) are the app's own. */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself, and false lets it
                // load normally.
                return ActionUrlHandler.handleActionUrl(IntroContentActivity.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Scrolling must wait until the page has content to scroll. On a first start both
                // x and y are 0.
                view.scrollTo(scrollSaver.x, scrollSaver.y);
            }
        });
        // This is filled before loadUrl, so the position is already in place when onPageFinished
        // runs.
        if (savedInstanceState != null) {
            scrollSaver.saveScroll(savedInstanceState.getInt("_scroll_x"), savedInstanceState.getInt("_scroll_y"));
        }

        String contentPath = intent.getStringExtra("_content_path");
        Logger.debug("contentPath: %s", contentPath);
        mWebView.loadUrl(ListUtils.toAssetUrl(contentPath));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With search disabled no menu is inflated, so the action_search branch in
        // onOptionsItemSelected can never fire.
        if (searchEnabled) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This only shows the bar and focuses the field. The find itself starts later, in
        // performSearch.
        if (item.getItemId() == R.id.action_search) {
            mSearchToolbar.setVisibility(View.VISIBLE);
            mSearchText.requestFocus();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewClicked(View view) {
        // findNext(true) moves forward and findNext(false) moves back, so one call serves both
        // buttons. Both step through the matches of the last findAllAsync.
        if (view.getId() == R.id.next_button || view.getId() == R.id.prev_button) {
            mWebView.findNext(view.getId() == R.id.next_button);
        } else if (view.getId() == R.id.close_button) {
            // Clearing the text before hiding the bar means the next open starts empty.
            // clearMatches removes the highlights from the page.
            mSearchText.setText("");
            mWebView.clearMatches();
            mSearchToolbar.setVisibility(View.GONE);
        }
    }

    /** Finds the query in the page; the matches come back through FindResultListener. */
    public void performSearch(String query) {
        Logger.debug("performSearch: %s", query);
        searchQuery = query;
        // This is asynchronous: the match count arrives through the FindListener set in onCreate,
        // not as a return value.
        mWebView.findAllAsync(query);
    }

    @Override
    public void onBackPressed() {
        // Links followed inside the page are walked back first.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreate reads back after recreation.
        outState.putInt("_scroll_x", scrollSaver.x);
        outState.putInt("_scroll_y", scrollSaver.y);
    }
}
