/*
 * Hosts one state's detail screen. It reads the state id from the Intent, looks up its feature id
 * and fact-sheet path through the database helper, and places either a ContentFragment or a
 * StateFragment in fragment_container. The title comes from the "_title" extra or from the feature
 * name. Back and Up first ask handleFragmentBack whether the hosted fragment is an enabled
 * Enableable, and only otherwise go back or finish. Asset links go to IntroContentActivity through
 * shouldOverrideUrl, and onResume reports a screen path to analytics.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.camera.CaptureStates;
import app.camera.OptionUtils;

import app.di.AppConfig;
import app.di.LucidApplication;

import app.lucid.util.LucidUtils;

import app.text.StringUtils;

import captions.CaptionFormatter;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.mvp.BaseActivity;

import app.gallery2.ContentFragment;

import java.sql.SQLException;

import logging.Logger;

import analytics.Analytics;

import app.listeners.Enableable;
import app.listeners.UrlFilter;

import app.util.ListUtils;

/**
 * The state screen, hosting its content in a Fragment.
 */
public class StateActivity extends BaseActivity implements UrlFilter {

    /**
     * Stays 0 when the feature lookup throws.
     */
    public int featureId;
    public int itemId;
    public String title;

    public final String logTag = "StateActivity";

    /**
     * While false, handleFragmentBack returns false, so Back and Up always leave the screen.
     */
    public boolean backNavigationEnabled = true;

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {

        Logger.debug("shouldInterceptUrlLoading: %s", url);

        if (url.startsWith("file:///android_asset/")) {

            String fileName = url.substring(22);

            if (ListUtils.contentExists(fileName)) {

                Intent intent = new Intent(this, IntroContentActivity.class);

                intent.putExtra("_content_path", fileName);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            } else {
                Log.w(logTag, "invalid contentPath or does not exist: " + fileName);
            }

            // Returns true for every asset URL, found or not, so the WebView never loads it
            // itself; all other URLs return false.
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {

        // The hosted fragment gets the first chance to consume Back.
        boolean consumed = handleFragmentBack();
        if (consumed) {
            return;
        }

        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_state);

        // -1 when the Intent has no "_item_id".
        this.itemId = this.getIntent().getIntExtra("_item_id", -1);

        try {
            this.featureId = BaseActivity.getDatabaseHelper().getStateDao().getFeatureId(itemId);
        } catch (SQLException ex) {

            // ignore
        }

        // Adds a fragment only on first creation; on recreation the FragmentManager restores the
        // one already in the container, and adding again would put a second one on top.
        if (savedInstanceState == null) {

            // Stays null when the query throws or the state has no fact sheet, which leads to a
            // StateFragment below.
            String factSheetPath = null;
            try {

                State state = BaseActivity.getDatabaseHelper().getStateDao().getState(itemId);
                boolean hasFactSheet = state.getHasFactSheet();

                if (hasFactSheet) {
                    factSheetPath = LucidUtils.buildTextPath(state.getFactSheetPath());
                }
            } catch (SQLException ex) {
                Log.e(logTag, "Exception: " + ex.getMessage(), ex);
            }

            Fragment fragment;

            boolean stateWebView = AppConfig.getBoolResource(R.bool.state_webview);
            // ContentFragment is chosen only when this flag is on and a fact-sheet path exists;
            // every other case gets a StateFragment carrying "_item_id".
            if (stateWebView) {

                if (StringUtils.isNotEmpty(factSheetPath)) {

                    fragment = ContentFragment.newInstance(factSheetPath);
                } else {

                    int initialState = StateFragment.defaultIndex;
                    Bundle extras = OptionUtils.createIntBundle
                            ("_item_id", itemId);
                    fragment = new StateFragment();
                    fragment.setArguments(extras);
                }
            } else {

                int initialState = StateFragment.defaultIndex;
                Bundle extras = OptionUtils.createIntBundle
                        ("_item_id", itemId);
                fragment = new StateFragment();
                fragment.setArguments(extras);
            }

            FragmentManager target = getSupportFragmentManager();
            FragmentTransaction transaction = target.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // A missing or empty title falls back to the name of the feature found for this state.
        this.title = this.getIntent().getExtras().getString("_title");
        if (StringUtils.isEmpty(this.title)) {

            this.title = CaptionFormatter.getFeatureName(this.featureId);
        }

        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        CaptureStates.logWithTag("onOptionsItemSelected, itemId: ", itemId, logTag);
        // Up behaves like Back: if the fragment consumes it, the method returns true without
        // finishing.
        if (itemId == android.R.id.home) {

            boolean consumed = handleFragmentBack();
            if (consumed) {
                return true;
            }

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Analytics.isEnabled()) {

            String featureName = CaptionFormatter.getFeatureName(featureId);
            String stateName = CaptionFormatter.getStateName(itemId);

            String screenPath = String.format
                    ("/feature/%s/state/%s", CaptionFormatter.urlEncode(featureName),
                            CaptionFormatter.urlEncode(stateName));

            LucidApplication.getInstance().getComponent().setCurrentScreen(this, screenPath);
        }
    }

    /**
     * Returns true only when back navigation is enabled and the fragment in the container
     * implements Enableable and reports isEnabled; the empty branch sends every other case to
     * false, and callers stop when it is true.
     */
    public final boolean handleFragmentBack() {

        if (backNavigationEnabled) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (!((fragment instanceof Enableable) && ((Enableable) fragment).isEnabled())) {
            } else {

                return true;
            }
        }

        return false;
    }
}
