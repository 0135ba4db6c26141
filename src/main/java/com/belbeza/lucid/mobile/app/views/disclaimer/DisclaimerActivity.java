/*
 * Shows a disclaimer page in a WebView and, when the continue button is pressed, starts the next
 * screen and closes itself. onCreate binds the views, sets up the optional toolbar, applies
 * WebView settings from AppConfig, then either restores the saved WebView state or loads the
 * disclaimer asset URL named by a string resource. onViewClicked picks the next screen in order:
 * an intro activity started by action name, else the welcome screen, else the main screen. Back is
 * honoured only when a toolbar exists, so without one the continue button is the only way forward.
 */
package com.belbeza.lucid.mobile.app.views.disclaimer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.util.ListUtils;

import app.di.AppConfig;
import app.di.LucidApplication;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ViewClickListener;

import logging.Logger;

import app.text.StringUtils;

import java.util.Objects;

public class DisclaimerActivity extends AppCompatActivity implements ViewClickListener {
    @BindView(R.id.web_view)
    public WebView mWebView;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.continue_button)
    public Button mButton;

    public boolean hasToolbar;
    public String disclaimerPath;

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // Toolbar home taps are routed through onBackPressed, so they follow the same toolbar
            // rule as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @OnClick(R.id.continue_button)
    public void onViewClicked (View view) {
        switch (view.getId()) {
            case R.id.continue_button:
                try {
                    Intent intent = null;
                    // If an intro page is configured but its action name is empty, intent stays
                    // null and the code falls through to the main screen below, not to the welcome
                    // screen.
                    if (AppConfig.hasIntroPage()) {
                        String action = AppConfig.getIntroActionName();
                        if (StringUtils.isNotEmpty(action)) {
                            Logger.info("showing intro using actionName: %s", action);

                            intent = new Intent();
                            intent.setAction(action);
                            intent.putExtra("_on_start", true);
                            startActivity(intent);
                            // This break leaves the switch from inside the try, so the second
                            // startActivity is skipped, but the finally block still runs and
                            // finish() closes the disclaimer.
                            break;
                        }
                    } else {
                        if (AppConfig.hasWelcomePage()) {
                            intent = new Intent(this, WelcomeActivity.class);
                            intent.putExtra("_content_path", getString(R.string.welcome_path));
                            intent.putExtra("_init_on_start", true);
                        }
                    }
                    // Reached when neither an intro nor a welcome page applies; the extras ask the
                    // main screen to initialise on start without showing the welcome page.
                    if (intent == null) {
                        intent = new Intent(this, MainActivity.class);
                        intent.putExtra("_init_on_start", true);
                        intent.putExtra("_welcome_on_start", false);
                        intent.putExtra("_on_start", true);
                    }
                    startActivity(intent);
                } finally {
                    // Being in finally, finish() closes the disclaimer even if building or
                    // starting the intent throws; the exception still propagates afterwards.
                    finish();
                }
                break;
        }
    }

    @SuppressLint ("SetJavaScriptEnabled")
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        ButterKnife.bind(this, getWindow().getDecorView());

        if (null != mToolbar) {
            // Use the toolbar as the action bar
            getDelegate().setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar) {
                // setDisplayOptions(options, mask) changes only the bits in the mask, so this
                // turns bit 2 off and leaves the other display options as they were.
                actionBar.setDisplayOptions(0, 2);
                actionBar.setTitle(R.string.title_disclaimer);
            }
        }

        // Recorded here because onBackPressed depends on it; the toolbar view is optional in the
        // layout and may be null after binding.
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

        // Throws NullPointerException and aborts creation if the application has no current key
        // yet.
        Objects.requireNonNull(LucidApplication.getInstance().getCurrentKey());

        // Fall back to the bundled disclaimer
        disclaimerPath = null;
        if (StringUtils.isNullOrEmpty(disclaimerPath)) {
            disclaimerPath = getResources().getString(R.string.disclaimer_path);
        }

        if (null != savedInstanceState) {
            // On recreation the saved WebView page and history are restored instead of reloading
            // the asset, so the user keeps their place.
            mWebView.restoreState(savedInstanceState);
        } else {
            if (StringUtils.isNotEmpty(disclaimerPath)) {
                // The resource path is turned into an asset URL; an empty path leaves the WebView
                // blank.
                String url = ListUtils.getAssetUrl(disclaimerPath);
                mWebView.loadUrl(url);
            }
        }
        // Sets the application-wide initialised flag once the disclaimer screen has been set up.
        LucidApplication.getInstance().initialised = true;
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        // Pairs with restoreState in onCreate: the WebView state goes into the same Bundle the
        // activity receives back when it is recreated.
        mWebView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed () {
        // With no toolbar the back key is swallowed, so the user must press continue to leave this
        // screen.
        if (hasToolbar) {
            super.onBackPressed();
        }
    }
}
