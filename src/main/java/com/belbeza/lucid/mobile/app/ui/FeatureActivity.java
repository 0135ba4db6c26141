/*
 * Shows one feature, chosen by the _item_id extra, in a single fragment container. On first
 * creation it looks the feature up in the database and, if the feature has a fact sheet and the
 * feature_webview flag is set, hosts a ContentFragment for that path; otherwise it hosts a
 * FeatureFragment given the id. The system back press and the toolbar Up button both ask
 * handleInnerBackNavigation first, which consumes the press while the hosted fragment is
 * Enableable and enabled. Asset links opened inside the content go to IntroContentActivity.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import captions.CaptionFormatter;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.gallery2.ContentFragment;

import java.sql.SQLException;

import analytics.Analytics;

import app.listeners.Enableable;
import app.listeners.UrlFilter;

import app.di.AppConfig;
import app.di.LucidApplication;
import app.mvp.BaseActivity;
import app.camera.OptionUtils;
import app.lucid.util.LucidUtils;
import app.text.StringUtils;

import app.util.ListUtils;
import timber.log.Timber;

@SuppressLint("DefaultLocale")
public class FeatureActivity extends BaseActivity implements UrlFilter {
	/**
	 * -1 when the intent carries no _item_id.
	 */
	public int itemId;
	public String title;
	/**
	 * When false, inner back handling is skipped and back always leaves the screen.
	 */
	public boolean backHandlingEnabled = true;

	@Override
	public void onBackPressed() {
		if (handleInnerBackNavigation()) {
			return;
		}

		// Hands the press to the dispatcher, which runs any registered callback or else the
		// default back behaviour.
		getOnBackPressedDispatcher().onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feature);

		// store the item id
		itemId = this.getIntent().getIntExtra("_item_id", -1);

		// Only on first creation; after recreation the fragment manager restores the hosted
		// fragment, and adding another would stack a second one.
		if (savedInstanceState == null) {
			Fragment fragment;

			String contentPath = null;

			// look for the fact sheet
			try {
				Feature feature = getDatabase().getFeatureDao().getFeature(itemId);
				if (feature.getHasFactSheet()) {
					contentPath = LucidUtils.buildTextPath(feature.getFactSheetPath());
				}
			}
			catch (SQLException ex) {
				// A query failure leaves contentPath null, so the FeatureFragment path is taken
				// below.
				Timber.e(ex, "Exception: %s", ex.getMessage());
				contentPath = null;
			}

			// The web content is used only when the flag is set and a fact sheet path was found.
			if (AppConfig.getBoolResource(R.bool.feature_webview) &&
					StringUtils.isNotEmpty(contentPath)) {
				fragment = ContentFragment.newInstance(contentPath);
			}
			else {
				Bundle args = OptionUtils.createIntBundle("_item_id", itemId);
				fragment = new FeatureFragment();
				fragment.setArguments(args);
			}

			// attach the fragment
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.fragment_container, fragment);

			transaction.commit();
		}

		// configure the action bar
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// set the initial title
		title = this.getIntent().getStringExtra("_title");
		// Without a _title extra the feature's own name is shown.
		if (StringUtils.isEmpty(title)) {
			title = CaptionFormatter.getFeatureName(itemId);
		}
		actionBar.setTitle(title);
	}

	@Override
	public boolean shouldOverrideUrl(WebView view, String url) {
		Timber.d("shouldInterceptUrlLoading, url: %s", url);

		if (url.startsWith("file:///android_asset/")) {
			String contentPath = url.substring(22);

			if (!ListUtils.assetExists(contentPath)) {
				Timber.w("invalid contentPath or does not exist: %s", contentPath);
			}
			else {
				Intent intent = new Intent(this, IntroContentActivity.class);
				intent.putExtra("_content_path", contentPath);
				intent.putExtra("_back_navigation", true);
				intent.putExtra("_title", "");

				startActivity(intent);
			}

			// Returns true even when the asset is missing, so the WebView never loads asset URLs
			// itself.
			return true;
		}

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up behaves like back: inner navigation gets the first chance before the activity
			// finishes.
			if (handleInnerBackNavigation()) {
				// inner back navigation handled, exit now
				return true;
			}

			// navigate to previous activity
			finish();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		// track user action
		if (Analytics.isEnabled()) {
			String url = String.format("/feature/%s",
									   CaptionFormatter.urlEncode(
											   CaptionFormatter.getFeatureName(itemId)));

			LucidApplication.getInstance().getComponent().trackScreen(this, url);
		}
	}

	/**
	 * Returns true, meaning the press is consumed, only when backHandlingEnabled is set and the
	 * fragment in fragment_container implements Enableable and reports enabled; it does not change
	 * the fragment itself.
	 */
	public final boolean handleInnerBackNavigation() {
		if (!backHandlingEnabled) {
			return false;
		}

		Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragment instanceof Enableable && ((Enableable) fragment).isEnabled()) {
			return true;
		}

		return false;
	}
}
