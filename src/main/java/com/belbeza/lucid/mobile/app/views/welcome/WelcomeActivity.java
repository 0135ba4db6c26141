/*
 * Shows a welcome page in a WebView with a continue button that moves the user on to the main
 * screen. onCreate binds the views through ButterKnife, applies the AppConfig WebView switches,
 * and then either restores the saved WebView state or loads the welcome asset page;
 * onSaveInstanceState writes the state that this restore reads. On continue, the _init_on_start
 * extra decides between running an InitTask for the "main" key and opening MainActivity directly.
 * onCreate also requires the application to hold a current key, and it marks the application as
 * initialised.
 */
package com.belbeza.lucid.mobile.app.views.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.di.AppConfig;
import app.di.LucidApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import androidx.appcompat.app.ActionBar;

import app.mvp.BaseActivity;

import init.InitTaskListener;

import java.util.Objects;

import model.keys.Key;

import app.listeners.ViewClickListener;

import logging.Logger;

import app.task.InitTask;

import app.text.StringUtils;

import app.util.ListUtils;

public class WelcomeActivity extends BaseActivity implements ViewClickListener {

    public static final int DEFAULT_FLAGS = 0;

    @BindView(R.id.continue_button)
    public Button mButton;
    @Nullable
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.web_view)
    public WebView mWebView;

    /**
     * Asset-relative path of the page loaded on first creation; onCreate fills it from the
     * welcome_path string resource.
     */
    public String welcomePath;
    /**
     * Set in onCreate from whether the layout contains a toolbar; onBackPressed uses it to decide
     * whether back does anything.
     */
    public boolean hasToolbar;
    /**
     * Read from the _init_on_start intent extra and false when that extra is absent; it selects
     * the continue-button path.
     */
    public boolean initOnStart;


    @Override
    public void onBackPressed() {

        // Back reaches the dispatcher only when a toolbar exists; otherwise the press is ignored
        // and the activity stays open.
        if (hasToolbar) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        // Binding must follow setContentView so the views exist; every later step in onCreate uses
        // mWebView, so moving this line down would fail.
        ButterKnife.bind(this, getWindow().getDecorView());

        //toolbar
        if (null != mToolbar) {
            getDelegate().setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();

            if (null != actionBar) {
                actionBar.setDisplayOptions(0, 2);
                actionBar.setTitle(R.string.title_welcome);
            }
        }

        // Computed after binding, because mToolbar stays null when the layout has no toolbar view.
        hasToolbar = (null != mToolbar);

        if (AppConfig.isJavascriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        if (AppConfig.isZoomEnabled()) {
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        }

        if (AppConfig.isHwAccelEnabled()) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // Throws NullPointerException when the application has no current key, before any page is
        // loaded.
        Objects.requireNonNull(LucidApplication.getInstance().getCurrentKey());
        welcomePath = null;

        if (StringUtils.isEmpty(null)) {
            welcomePath = (getResources().getString(R.string.welcome_path));
        }

        initOnStart = getIntent().getBooleanExtra("_init_on_start", false);

        // On recreation the saved WebView state replaces a fresh load, so the welcome page is not
        // loaded again over the restored history.
        if (null != savedInstanceState) {
            mWebView.restoreState(savedInstanceState);
        } else if (StringUtils.hasText(welcomePath)) {
            // The path is turned into an asset URL for the WebView, and only when the path has
            // text.
            String url = ListUtils.toAssetUrl(welcomePath);
            mWebView.loadUrl(url);
        }

        // Set on the application object once setup has finished, after either the restore or the
        // load.
        LucidApplication.getInstance().initialised = true;
    }

    @OnClick(R.id.continue_button)
    @Override
    public void onViewClicked(View view) {

        // The id check limits the action to the continue button, whatever view the listener is
        // attached to.
        if (R.id.continue_button == view.getId()) {
            Logger.info("continue clicked...");

            if (initOnStart) {
                final String initKey = "main";
                Logger.info("initKey: %s", initKey);
                // findKey can return null; in that case the failure is only logged, and the
                // activity stays on screen with nothing started.
                Key key = LucidApplication.getInstance().findKey(initKey);

                if (null == key) {
                    Logger.error("null key for name: %s", initKey);
                } else {
                    // The task gets the activity and an InitTaskListener built on it, then runs
                    // with the found key; what follows the task is left to those classes.
                    InitTask task = new InitTask(this);
                    task.listener = new InitTaskListener(this);
                    task.execute(key);
                }
            } else {
                openMainActivity();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's home item goes through onBackPressed, so the toolbar rule applies to it
        // as well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Writes the WebView state into the same bundle that onCreate restores from when the
        // activity is recreated.
        mWebView.saveState(state);
        super.onSaveInstanceState(state);
    }

    /**
     * Passes _welcome_on_start as false and _on_start as true to MainActivity, then finishes this
     * activity so it leaves the back stack.
     */
    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("_welcome_on_start", false);
        intent.putExtra("_on_start", true);
        startActivity(intent);
        finish();
    }
}
