/*
 * Shows a swipeable pager of entity pages, one EntityFragment per id in entityIds, taken from the
 * launching intent or else from the application's candidate set. onCreate builds the id list, the
 * adapter and the page listener. The listener keeps currentPage in step with the pager, and
 * getCurrentEntityId reads it, so the menu actions, footer, FAB and tagged views all act on the
 * visible entity. The adapter records the primary fragment, which the FAB's scroll-to-top and the
 * links action use, and hides the FAB on each page change; progress sent to onProgressChanged
 * drives the FAB through fabListener. Asset links tapped inside pages are routed by
 * shouldOverrideUrl either to another entity or to a content screen.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import strings.TextUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.camera.CaptureStates;
import app.camera.OptionUtils;
import app.di.AppConfig;
import app.di.LucidApplication;
import app.mvp.BaseActivity;
import app.lucid.util.LucidUtils;
import app.listeners.ProgressCallback;
import app.listeners.UrlFilter;
import app.listeners.ViewClickListener;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.mvp.ScrollHideListener;
import menus.ScrollToTopListener;
import timber.log.Timber;

import analytics.Analytics;

import app.util.ListUtils;

import views.DatabaseHolder;

import app.support.PreferenceObserver;

import app.expansion.ResourceUtils;

import app.ui.fragments.EntityBottomSheetFragment;

public class EntityPagerActivity extends BaseActivity
		implements ProgressCallback, ViewClickListener, UrlFilter {
	public static final int DEFAULT_PAGE_INDEX = 0;

	/**
	 * These five views are assigned by ButterKnife.bind in onCreate through
	 * EntityPagerActivity_ViewBinding, so they are null until then.
	 */
	@BindView(R.id.banner_view)
	public ViewGroup mBannerView;
	@BindView(R.id.fab)
	public FloatingActionButton mFab;
	@BindView(R.id.footer_view)
	public ViewGroup mFooterView;
	@BindView(R.id.toolbar)
	public Toolbar mToolbar;
	@BindView(R.id.view_pager)
	public ViewPager mViewPager;

	/**
	 * Path prefix from LucidUtils.buildTextPath(""), set in onCreate; shouldOverrideUrl treats any
	 * asset path starting with it as an entity link whose remainder is the entity name.
	 */
	public String entityBasePath;
	/**
	 * Index of the page last reported by PageChangeListener; it starts at 0 and is only checked
	 * against the bounds of entityIds in getCurrentEntityId.
	 */
	public int currentPage;
	public PageChangeListener pageChangeListener;
	public EntityPagerAdapter pagerAdapter;
	/**
	 * Entity ids in page order, so pager position n shows entityIds.get(n); non-null once onCreate
	 * has run.
	 */
	public List<Integer> entityIds;
	/**
	 * Screen title from the intent or the title_entity string; also the fallback when an entity's
	 * name is empty and names are used as titles.
	 */
	public String title;

	/**
	 * Returns true for every URL that ListUtils.isAssetUrl accepts, so the WebView never loads
	 * those itself whether or not a screen is opened; any other URL returns false and loads
	 * normally.
	 */
	@Override
	public boolean shouldOverrideUrl(WebView view, String url) {
		Timber.d("shouldInterceptUrlLoading: %s", url);

		if (ListUtils.isAssetUrl(url)) {
			// Keeps everything after the first 22 characters as the content path.
			String contentPath = url.substring(22);

			// check if the path is an entity
			if (contentPath.startsWith(entityBasePath)) {
				// Strips the base path, leaving only the entity name for the lookup below.
				String entityName = contentPath.substring(entityBasePath.length());

				int entityId = androidx.databinding.a_2.s(entityName);

				// A result of -1 means the name matched no entity, so control falls through to the
				// plain asset handling below.
				if (entityId != -1) {
					Timber.d("openEntity, entityId: %d", entityId);

					Intent intent = new Intent(this, EntityActivity.class);
					intent.putExtra("_item_id", entityId);
					startActivity(intent);

					// track user action
					if (Analytics.isEnabled()) {
						Bundle bundle = OptionUtils.createIntBundle("item_id", entityId);

						// The name is added only for positive ids; an id of 0 is still tracked,
						// but without item_name.
						if (entityId > 0) {
							bundle.putString("item_name",
											 CaptionFormatter.getEntityName(entityId));
						}

						android.support.v4.media.a_2.p("view_entity", bundle);
					}

					return true;
				}
			}

			// check standard asset path
			if (!ListUtils.assetExists(contentPath)) {
				Timber.w("invalid contentPath or does not exist: " + contentPath);
			}
			else {
				Intent intent = new Intent(this, IntroContentActivity.class);
				intent.putExtra("_content_path", contentPath);
				intent.putExtra("_back_navigation", true);
				intent.putExtra("_title", "");

				startActivity(intent);
			}

			return true;
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_entity_pager);
		// Must follow setContentView, because the binding looks the views up in the decor view and
		// fails when any of them is absent.
		ButterKnife.bind(this, getWindow().getDecorView());

		setSupportActionBar(mToolbar);

		ActionBar actionBar = this.getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		// get entity base path for shouldOverrideUrl
		this.entityBasePath = LucidUtils.buildTextPath("");

		// determine the initial entityId requested
		int initEntityId = this.getIntent().getIntExtra("_item_id", -1);

		// determine valid entity list
		this.entityIds = this.getIntent().getIntegerArrayListExtra("_item_ids");

		// Without an _item_ids extra the pager uses a new list built from the current candidate
		// ids, so later changes to that set do not shift the pages.
		if (entityIds == null) {
			Timber.w("entityIds not specified, using remaining set");
			entityIds = new ArrayList<>(LucidApplication.getInstance().getPlayerKey().getCandidateEntityIds());
		}

		// configure the pager adapter
		this.pagerAdapter = new EntityPagerAdapter(this.getSupportFragmentManager());
		pageChangeListener = new PageChangeListener();

		mViewPager.addOnPageChangeListener(pageChangeListener);
		mViewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side created; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
		// visible page is resumed.
		mViewPager.setOffscreenPageLimit(1);

		// hide banner hint if reached dismiss threshold
		if (mBannerView != null) {
			int visibility;
			int entityCount = (entityIds != null) ? entityIds.size() : -1;

			// The hint appears only when there are at least two pages and the stored dismiss count
			// is at or below the threshold; with a threshold of 3, counts 0 to 3 show it, and the
			// fourth dismissal hides it from then on.
			if (entityCount > 1 && PreferenceObserver.getInstance().prefs.getInt(
					"pager_hint_dismiss_count", 0) <=
					ResourceUtils.getInteger(R.integer.hint_dismiss_threshold)) {
				visibility = View.VISIBLE;
			}
			else {
				visibility = View.GONE;
			}

			mBannerView.setVisibility(visibility);

			// The dismiss listener is only wired up while the banner is shown.
			if (visibility == View.VISIBLE) {
				Button dismissButton = (Button) mBannerView.findViewById(R.id.button_dismiss);
				dismissButton.setOnClickListener(v -> onViewClicked(v));
			}
		}

		// attach input event listeners
		mFab.setOnClickListener(v -> onViewClicked(v));
		// The FAB starts hidden and stays so until fabListener's showToolbar runs.
		setFabVisible(false);

		// attach input event listeners
		if (ResourceUtils.getBool(R.bool.entity_footer)) {
			mFooterView.findViewById(R.id.footer_button)
					   .setOnClickListener(v -> onViewClicked(v));
			mFooterView.setVisibility(View.VISIBLE);
		}
		else {
			mFooterView.setVisibility(View.GONE);
		}

		// set the initial title
		this.title = this.getIntent().getStringExtra("_title");

		if (StringUtils.isEmpty(this.title)) {
			this.title = ResourceUtils.getString("title_entity");
		}

		this.setTitle(this.title);

		// set the initial page index
		int initIndex;

		// With entityIds [12, 40, 7] and an _item_id of 40, initIndex is 1; an absent or unlisted
		// id opens page 0.
		if (initEntityId != -1 && entityIds.contains(initEntityId)) {
			initIndex = entityIds.indexOf(initEntityId);
		}
		else {
			initIndex = 0;
		}

		mViewPager.setCurrentItem(initIndex);

		// ViewPager does not report selecting the page it is already on, so without this call page
		// 0 would never get its title or screen tracking; the empty check stops onPageSelected
		// from calling entityIds.get(0) on an empty list.
		if (initIndex == 0 && !entityIds.isEmpty()) {
			pageChangeListener.onPageSelected(initIndex);
		}
	}

	/**
	 * Each listed item returns true even when its feature flag makes the action do nothing; Home
	 * finishes the activity rather than navigating up.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		Timber.d("onOptionsItemSelected, itemId: %d", id);

		if (id == R.id.action_search) {
			this.doSearch();
			return true;
		}
		else if (item.getItemId() == R.id.action_description) {
			this.doOpenDescription();
			return true;
		}
		else if (item.getItemId() == R.id.action_links) {
			this.doOpenEntityLinks();
			return true;
		}
		else if (id == R.id.submit_report) {
			if (ResourceUtils.getBool(R.bool.entity_reporting))
				this.doSubmitReport(this.getCurrentEntityId());
			return true;
		}
		else if (id == R.id.share_factsheet) {
			this.doShareEntity();
			return true;
		}
		else if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewClicked(View view) {
		Timber.d("onViewClicked...");

		// The discarded button carries the entity id as a view tag under item_id, which is passed
		// to the bottom sheet.
		if (view.getId() == R.id.discarded_button) {
			Bundle args = OptionUtils.createIntBundle("_item_id",
													  DatabaseHolder.getIntTag(view, R.id.item_id));

			BottomSheetDialogFragment bottomSheet =
					new WhyDiscardedFragment();
			bottomSheet.setArguments(args);

			bottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
		}
		else if (view.getId() == R.id.fab) {
			// The FAB scrolls the visible page back to the top, but only when that fragment
			// implements ScrollToTopListener.
			Fragment fragment = pagerAdapter.primaryFragment;

			if (fragment instanceof ScrollToTopListener) {
				((ScrollToTopListener) fragment).scrollToTop();
			}
		}
		else if (view.getId() == R.id.footer_button) {
			BottomSheetDialogFragment bottomSheet;

			// With enable_reporting set, the footer sends a report for the current entity instead
			// of opening the entity bottom sheet.
			if (ResourceUtils.getBool(R.bool.enable_reporting)) {
				doSubmitReport(getCurrentEntityId());
				return;
			}
			else {
				bottomSheet = new EntityBottomSheetFragment();
			}

			bottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
		}
		else if (view.getId() == R.id.button_dismiss) {
			// Each dismissal increments the persisted count; commit writes it synchronously, so
			// the next onCreate reads the new value.
			int pagerHintCount = PreferenceObserver.getInstance().prefs.getInt(
					"pager_hint_dismiss_count", 0);
			SharedPreferences.Editor editor = PreferenceObserver.getInstance().prefs.edit();
			editor.putInt("pager_hint_dismiss_count", (pagerHintCount + 1));
			editor.commit();
			mBannerView.setVisibility(View.GONE);
		}
		else {
			String action = "";
			Object tagObj = view.getTag();

			if (tagObj != null)
				action = tagObj.toString();

			// Only tags of the form "action:name" are forwarded: a tag "action:save" broadcasts
			// _action "save" with the current entity id, while untagged views or other tags do
			// nothing.
			if (action.startsWith("action:")) {
				String actionTag = view.getTag().toString().substring(7);

				Intent intent = new Intent();
				intent.setAction(getString(R.string.action_intent_name));
				intent.putExtra("_action", actionTag);
				intent.putExtra("_item_id", getCurrentEntityId());

				Timber.d("sending broadcast: %s", intent.getAction());
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onProgressChanged(int progress, int status) {
		// Progress goes to fabListener, whose show and hide callbacks toggle the FAB.
		this.fabListener.onProgressChanged(progress, status);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The base menu is always inflated; each optional menu is appended only when its resource
		// flag is set, and the reporting menu needs both reporting flags.
		this.getMenuInflater().inflate(R.menu.entity_menu, menu);

		// check report enabled
		if (ResourceUtils.getBool(R.bool.entity_reporting) &&
				ResourceUtils.getBool(R.bool.reporting_menu_enabled))
			this.getMenuInflater().inflate(R.menu.entity_reporting_menu, menu);

		// check enabled descriptions
		if (ResourceUtils.getBool(R.bool.entity_descriptions))
			this.getMenuInflater().inflate(R.menu.descriptions_menu, menu);

		// check enabled links
		if (ResourceUtils.getBool(R.bool.entity_links))
			this.getMenuInflater().inflate(R.menu.links_menu, menu);

		// check enabled search
		if (ResourceUtils.getBool(R.bool.entity_search))
			this.getMenuInflater().inflate(R.menu.search_menu, menu);

		// check enabled sharing
		if (ResourceUtils.getBool(R.bool.entity_sharing))
			this.getMenuInflater().inflate(R.menu.share_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();

		// reset the fab visibility
		setFabVisible(false);

		// track user action
		if (Analytics.isEnabled()) {
			String url;

			int entityId;
			// Uses the pager's current item directly; an empty id list is tracked as "unknown".
			if (LucidUtils.isNotEmpty(entityIds))
				entityId = entityIds.get(this.mViewPager.getCurrentItem());
			else
				entityId = -1;

			if (entityId != -1)
				url = String.format("/entity/%s", CaptionFormatter.urlEncode(
						CaptionFormatter.getEntityName(entityId)));
			else
				url = String.format("/entity/%s", CaptionFormatter.urlEncode("unknown"));

			LucidApplication.getInstance().getComponent().trackScreen(this, url);
		}
	}

	/**
	 * Returns null when no primary fragment is set yet or it is not an EntityFragment, so callers
	 * must check.
	 */
	private EntityFragment getPrimaryFragment() {
		if (this.pagerAdapter.primaryFragment instanceof EntityFragment) {
			return (EntityFragment) this.pagerAdapter.primaryFragment;
		}

		return null;
	}

	private void doSearch() {
		if (!ResourceUtils.getBool(R.bool.entity_search))
			return;

		ArrayList<Integer> itemIds;
		int entityId = getCurrentEntityId();

		// logs the message and creates an empty list
		itemIds = CaptureStates.logAndCreateList("doSearch...");
		Set<Integer> matchIds;

		// If the current entity is still a candidate, the search is limited to candidate ids with
		// parents; otherwise, once any selection has been made, to discarded ids with parents;
		// with neither, the list stays empty.
		if (LucidApplication.getInstance().getPlayerKey().candidateEntities.get(entityId)) {
			matchIds = LucidApplication.getInstance().getPlayerKey().getCandidateEntityIdsWithParents(false);
			itemIds.addAll(matchIds);
		}
		else if (LucidApplication.getInstance().getPlayerKey().selectionCount > 0) {
			matchIds = LucidApplication.getInstance().getPlayerKey().getDiscardedEntityIdsWithParents(false);
			itemIds.addAll(matchIds);
		}

		// build the search intent
		Intent searchIntent = new Intent();
		searchIntent.setAction(AppConfig.getSearchActionName());

		// append search ids if specified
		if (LucidUtils.isNotEmpty(itemIds)) {
			Collections.sort(itemIds);

			searchIntent.putIntegerArrayListExtra("_item_ids", itemIds);
		}

		startActivity(searchIntent);
	}

	private void doOpenDescription() {
		if (!ResourceUtils.getBool(R.bool.entity_descriptions))
			return;

		int entityId = getCurrentEntityId();

		Timber.d("doOpenDescription: %d", entityId);

		// Only the first description link is opened; an entity with none just logs and returns.
		List<EntityLink> links = ListUtils.getEntityLinks(entityId, "description");
		if (LucidUtils.isNullOrEmpty(links)) {
			Timber.w("no descriptions for entity: %d", entityId);
			return;
		}

		EntityLink link = links.get(0);
		String contentPath = LucidUtils.buildTextPath(link.getPath());

		Intent intent = new Intent(this, IntroContentActivity.class);
		intent.putExtra("_content_path", contentPath);
		intent.putExtra("_back_navigation", true);
		intent.putExtra("_title", "");

		startActivity(intent);
	}

	private void doOpenEntityLinks() {
		if (!ResourceUtils.getBool(R.bool.entity_links))
			return;

		// Links are opened by the visible page; nothing happens if it is not an EntityFragment.
		EntityFragment entityFragment = this.getPrimaryFragment();

		if (entityFragment == null)
			return;

		entityFragment.openEntityLinksMenu();
	}

	/**
	 * Sends a local broadcast for the report action on any entity id it is given; it checks no
	 * reporting flag itself, so its callers gate it.
	 */
	public final void doSubmitReport(int entityId) {
		Timber.d("doSubmitReport: %d", entityId);

		Intent intent = new Intent();
		intent.setAction(getString(R.string.action_intent_name));
		intent.putExtra("_action", getString(R.string.report_post_action_name));
		intent.putExtra("_item_id", entityId);
		intent.putExtra("_item_type", (byte) 3);

		Timber.d("sending broadcast: %s", intent.getAction());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	private void doShareEntity() {
		if (!ResourceUtils.getBool(R.bool.entity_sharing))
			return;

		Timber.d("doShareEntity...");

		int entityId = getCurrentEntityId();
		// Sharing needs a valid page; -1 from getCurrentEntityId means the index is outside
		// entityIds.
		if (entityId == -1) {
			Timber.w("unable to determine entityId");
			return;
		}

		String shareActionName = AppConfig.getStringResource(R.string.share_action_name);

		Intent intent = new Intent();
		intent.setAction(shareActionName);
		intent.putExtra("_item_id", entityId);
		intent.putExtra("_item_type", (byte) 3);

		startActivity(intent);
	}

	/**
	 * With entityIds [12, 40, 7], currentPage 1 gives 40 and currentPage 3 gives -1.
	 */
	public final int getCurrentEntityId() {
		return ((currentPage >= 0) && (currentPage < entityIds.size())) ?
				entityIds.get(currentPage) : -1;
	}

	/**
	 * Returns its argument so fabListener's callbacks can hand it back as their result.
	 */
	public final boolean setFabVisible(boolean visible) {
		Timber.d("setFabVisible: %b", visible);

		DatabaseHolder.setVisible(mFab, visible);

		return visible;
	}

	/**
	 * Sets currentPage first so getCurrentEntityId matches the newly selected page before anything
	 * else reads it.
	 */
	public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			Timber.d("onPageSelected: %d", position);
			currentPage = position;

			// set the title to the entity name if configured
			int entityId = entityIds.get(position);
			// When name-as-title is on, an empty entity name falls back to title; when it is off,
			// the title set in onCreate stays.
			if (AppConfig.isEntityNameAsTitle()) {
				String entityName = CaptionFormatter.getEntityName(entityId);

				if (StringUtils.isNotEmpty(entityName)) {
					EntityPagerActivity.this.getSupportActionBar().setTitle(entityName);
				}
				else {
					EntityPagerActivity.this.getSupportActionBar().setTitle(title);
				}
			}

			// track user action
			if (Analytics.isEnabled()) {
				String url = String.format("/entity/%s", CaptionFormatter.urlEncode(
						CaptionFormatter.getEntityName(entityId)));

				LucidApplication.getInstance().getComponent().trackScreen(
						EntityPagerActivity.this, url);
			}
		}
	}

	/**
	 * FragmentStatePagerAdapter destroys pages that leave the offscreen window and rebuilds them
	 * through getItem, restoring their saved state.
	 */
	public class EntityPagerAdapter extends FragmentStatePagerAdapter {
		public Fragment primaryFragment;

		public EntityPagerAdapter(FragmentManager fm) {
			super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		@Override
		public Fragment getItem(int position) {
			// Creates a new fragment on every call; a _search_query from the activity's intent is
			// copied into its arguments.
			EntityFragment fragment = EntityFragment.newInstance(entityIds.get(position));
			// A query from the search screen is highlighted on every page.
			if (getIntent().hasExtra("_search_query")) {
				fragment.getArguments().putString("_search_query", getIntent().getStringExtra("_search_query"));
			}
			return fragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			Timber.d("setPrimaryItem: %d", position);

			// setPrimaryItem can run repeatedly for the same page, so the FAB is hidden only when
			// the primary fragment actually changes.
			if (primaryFragment != object && object instanceof Fragment) {
				primaryFragment = (Fragment) object;

				setFabVisible(false);
			}

			super.setPrimaryItem(container, position, object);
		}

		@Override
		public int getCount() {
			// Reports 0 pages when there is no id list.
			return (entityIds != null) ? entityIds.size() : 0;
		}
	}

	/**
	 * Maps ScrollHideListener's toolbar show and hide callbacks onto the FAB instead of the
	 * toolbar.
	 */
	public ProgressCallback fabListener = new ScrollHideListener() {
		@Override
		public boolean showToolbar() {
			return setFabVisible(true);
		}

		@Override
		public boolean hideToolbar() {
			return setFabVisible(false);
		}
	};
}
