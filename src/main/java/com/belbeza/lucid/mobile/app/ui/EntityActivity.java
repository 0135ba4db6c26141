/*
 * Shows the detail screen for one entity. onCreate reads the id from the _item_id extra, hosts
 * either a web fact-sheet fragment or an EntityFragment, and sets the title. Menu items, view
 * clicks and WebView links then start other screens or send local broadcasts carrying that id. The
 * fragment in fragment_container is looked up again on every action, so back handling,
 * scroll-to-top, find-next and the links menu each depend on which interfaces that fragment
 * implements. Scroll progress reaches fabVisibilityListener, which shows or hides the FAB, and
 * find-in-page results come back through onRangeChanged to update the search toolbar.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import app.state.StateRepository;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.mobile.ricedoctor_assam.R;

import analytics.Analytics;
import app.di.AppConfig;
import app.di.LucidApplication;
import app.util.ListUtils;
import app.mvp.BaseActivity;
import app.gallery2.ContentFragment;
import app.ui.fragments.EntityBottomSheetFragment;
import app.listeners.Enableable;
import app.listeners.ProgressCallback;
import app.listeners.RangeCallback;
import app.listeners.UrlFilter;
import app.listeners.ViewClickListener;
import app.camera.CaptureStates;
import app.camera.OptionUtils;
import app.text.StringUtils;
import app.lucid.util.LucidUtils;
import views.DatabaseHolder;

import app.expansion.ResourceUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import menus.ScrollToTopListener;
import clicks.ViewClickHandler;
import app.mvp.ScrollHideListener;

import logging.Logger;

public class EntityActivity extends BaseActivity implements ViewClickListener, ProgressCallback, RangeCallback, UrlFilter {

    /**
     * These four views are filled when ButterKnife.bind runs in onCreate and are null before that,
     * so no code may use them earlier.
     */
    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.search_toolbar) public View mSearchToolbar;
    @BindView(R.id.fab) public FloatingActionButton mFab;
    @BindView(R.id.footer_layout) public View mFooterLayout;

    /**
     * Holds -1 when the launching intent has no _item_id extra; the broadcasts, share, search,
     * title and analytics code below all read this value.
     */
    public int itemId;

    /**
     * Scroll progress is forwarded here from onProgressChanged, and its hide and show callbacks
     * are redirected to toggle the FAB instead of a toolbar.
     */
    public ProgressCallback fabVisibilityListener = new ScrollHideListener() {

        @Override
        public boolean hideToolbar() {
            // Each callback returns the visibility it just set, because setFabVisible hands back
            // its own argument.
            return setFabVisible(false);
        }

        @Override
        public boolean showToolbar() {
            return setFabVisible(true);
        }
    };

    /**
     * Keeps links inside the app: a local asset URL opens either another entity screen or a
     * content screen, and every other URL is left for the WebView to load itself.
     */
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        Logger.debug("shouldInterceptUrlLoading: %s", url);

        if (url.startsWith("file:///android_asset/")) {

            String contentPath = url.substring(22);
            String baseTextPath = LucidUtils.buildTextPath("");
            // -1 means the link does not name an entity, which sends it to the content-screen
            // branch below.
            int entityId = -1;

            // Only paths under the prefix that buildTextPath gives for an empty name are checked
            // for an entity id; any other asset path keeps -1.
            if (contentPath.startsWith(baseTextPath)) {
                String source = contentPath.substring(baseTextPath.length());
                entityId = androidx.databinding.a_2.s(source);
            }

            if (entityId != -1) {
                Logger.debug("openEntity, entityId: %d", entityId);

                Intent intent = new Intent(this, EntityActivity.class);
                intent.putExtra("_item_id", entityId);
                startActivity(intent);

                if (Analytics.isEnabled()) {
                    Bundle bundle = OptionUtils.createIntBundle("item_id", entityId);
                    // The entity name is added only for a positive id; an id of 0, or a negative
                    // id other than -1, is logged without a name.
                    if (entityId > 0) {
                        bundle.putString("item_name", CaptionFormatter.getEntityName(entityId));
                    }
                    android.support.v4.media.a_2.p("view_entity", bundle);
                }

                // Returning true stops the WebView from loading the link itself, because a new
                // EntityActivity is showing it instead.
                return true;
            } else {
                // This branch also returns true when the asset is missing, so a broken link only
                // logs a warning and the page stays where it is.
                String assetPath = ListUtils.getAssetPath(url);
                if (ListUtils.assetExists(assetPath)) {
                    Intent intent = new Intent(this, IntroContentActivity.class);
                    intent.putExtra("_content_path", contentPath);
                    intent.putExtra("_back_navigation", true);
                    intent.putExtra("_title", "");
                    startActivity(intent);
                } else {
                    Logger.warn("invalid assetPath or does not exist: %s", assetPath);
                }
                return true;
            }

        } else {
            // Non-asset URLs return false, so the WebView loads them normally.
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // If the hosted fragment implements Enableable and reports itself enabled, the back press
        // is consumed here and the activity stays open.
        if (isBackHandled()) {
            return;
        }

        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity);
        ButterKnife.bind(this, getWindow().getDecorView());

        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }

        itemId = getIntent().getIntExtra("_item_id", -1);

        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            String factSheetPath = null;

            try {
                Entity entity = BaseActivity.getDatabaseHelper().getEntityDao().getEntity(itemId);
                // An unknown id gives no entity and no fact sheet.
                if (entity != null && entity.getHasFactSheet()) {
                    factSheetPath = LucidUtils.buildTextPath(entity.getFactSheetPath());
                }
            } catch (SQLException e) {
                // On a database error factSheetPath stays null, which forces the EntityFragment
                // branch below.
                Logger.error(e, "Exception: %s", e.getMessage());
            }


            Fragment fragment;
            // The web fact sheet is used only when the config flag is on and the entity has a
            // non-empty fact-sheet path; otherwise the native EntityFragment is shown.
            if (AppConfig.getBoolean(R.bool.entity_webview) && StringUtils.isNotEmpty(factSheetPath)) {
                fragment = ContentFragment.newInstance(factSheetPath);
            } else {
                fragment = EntityFragment.newInstance(itemId);

                // The search query is passed on only to EntityFragment, by adding it to the
                // arguments that newInstance created.
                if (getIntent().hasExtra("_search_query")) {
                    String query = getIntent().getStringExtra("_search_query");
                    fragment.getArguments().putString("_search_query", query);
                }
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }

        // Find-in-page starts hidden; the close_button branch in onViewClicked hides it again and
        // restores the main toolbar.
        mSearchToolbar.setVisibility(View.GONE);

        // A FAB click goes through onViewClicked, which asks the fragment to scroll to top. The
        // FAB starts hidden and is shown later by fabVisibilityListener.
        mFab.setOnClickListener(this::onViewClicked);
        setFabVisible(false);

        // The footer button, when enabled, also routes to onViewClicked, which either submits a
        // report or opens a bottom sheet.
        if (ResourceUtils.getBoolean(R.bool.entity_footer)) {
            mFooterLayout.findViewById(R.id.footer_button).setOnClickListener(this::onViewClicked);
            mFooterLayout.setVisibility(View.VISIBLE);
        } else {
            mFooterLayout.setVisibility(View.GONE);
        }

        // An explicit _title extra wins. Otherwise the title is the entity's name or a generic
        // string resource, depending on the config flag.
        String title = getIntent().getExtras().getString("_title");
        if (StringUtils.isEmpty(title)) {
            if (AppConfig.isEntityTitleEnabled()) {
                title = CaptionFormatter.getEntityName(itemId);
            } else {
                title = ResourceUtils.getStringByName("title_entity");
            }
        }
        setTitle(title);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug("onOptionsItemSelected, itemId: %d", item.getItemId());

        if (item.getItemId() == R.id.action_search) {
            if (ResourceUtils.getBoolean(R.bool.entity_search)) {
                // logs the search and starts an empty id list
                ArrayList<Integer> itemIds = CaptureStates.logAndCreateList("doSearch...", new Object[0]);
                // The search is limited to candidate entities when this entity is still a
                // candidate, or to discarded entities when at least one selection exists. With
                // neither, the list stays empty and no _item_ids extra is sent.
                Set<Integer> ids;
                if (LucidApplication.getInstance().getPlayerKey().candidateEntities.get(itemId)) {
                    ids = LucidApplication.getInstance().getPlayerKey().getCandidateEntityIdsWithParents(false);
                    itemIds.addAll(ids);
                } else if (LucidApplication.getInstance().getPlayerKey().selectionCount > 0) {
                    ids = LucidApplication.getInstance().getPlayerKey().getDiscardedEntityIdsWithParents(false);
                    itemIds.addAll(ids);
                }

                Intent intent = new Intent();
                intent.setAction(AppConfig.getSearchAction());
                // Ids are sorted in ascending order before being attached to the search intent.
                if (LucidUtils.isNotEmpty(itemIds)) {
                    Collections.sort(itemIds);
                    intent.putIntegerArrayListExtra("_item_ids", itemIds);
                }
                startActivity(intent);
            }

            // Each handled menu id returns true even when its feature flag is off, so the click is
            // consumed without any action.
            return true;
        }
        if (item.getItemId() == R.id.action_description) {
            if (ResourceUtils.getBoolean(R.bool.entity_descriptions)) {
                int entityId = itemId;
                Logger.debug("doViewDescription...");
                // Only the first description link is opened; with none, just a warning is logged.
                List<EntityLink> links = ListUtils.getEntityLinks(entityId, "description");
                if (LucidUtils.isEmpty(links)) {
                    Logger.warn("no descriptions for entity: %d", entityId);
                } else {
                    String contentPath = LucidUtils.buildTextPath(links.get(0).getPath());
                    Intent intent = new Intent(this, IntroContentActivity.class);
                    intent.putExtra("_content_path", contentPath);
                    intent.putExtra("_back_navigation", true);
                    intent.putExtra("_title", "");
                    startActivity(intent);
                }
            }

            return true;
        }
        if (item.getItemId() == R.id.action_links) {
            if (ResourceUtils.getBoolean(R.bool.entity_links)) {
                // The links menu works only when the hosted fragment is an EntityFragment; with
                // the fact-sheet fragment this item does nothing.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof EntityFragment) {
                    ((EntityFragment) fragment).openEntityLinksMenu();
                }
            }

            return true;
        }
        if (item.getItemId() == R.id.submit_report) {
            if (ResourceUtils.getBoolean(R.bool.entity_reporting)) {
                submitReport();
            }

            return true;
        }
        if (item.getItemId() == R.id.share_factsheet) {
            if (ResourceUtils.getBoolean(R.bool.entity_sharing)) {
                Logger.debug("doShareEntity...");
                String shareAction = AppConfig.getString(R.string.share_action_name);
                Intent intent = new Intent();
                intent.setAction(shareAction);
                intent.putExtra("_item_id", itemId);
                // Sends the same item type byte that submitReport puts in its broadcast.
                intent.putExtra("_item_type", (byte) 3);
                startActivity(intent);
            }

            return true;
        }
        // The Up button follows the same rule as onBackPressed, but it finishes the activity
        // directly instead of using the back dispatcher.
        if (item.getItemId() == android.R.id.home) {
            if (isBackHandled()) {
                return true;
            }

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewClicked(View view) {
        Logger.debug("onViewClicked...");

        if (view.getId() == R.id.discarded_button) {
            // The entity id for the discarded sheet comes from the clicked view's item_id tag, not
            // from this screen's itemId.
            Bundle bundle = OptionUtils.createIntBundle("_item_id", DatabaseHolder.getIntTag(view, R.id.item_id));
            BottomSheetDialogFragment fragment = new WhyDiscardedFragment();
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "bottom_sheet");

        } else if (view.getId() == R.id.fab) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Does nothing unless the hosted fragment implements ScrollToTopListener.
            if (fragment instanceof ScrollToTopListener) {
                ((ScrollToTopListener) fragment).scrollToTop();
            }

        } else if (view.getId() == R.id.footer_button) {
            // This footer branch checks the enable_reporting flag, while the menu item checks
            // entity_reporting.
            if (ResourceUtils.getBoolean(R.bool.enable_reporting)) {
                submitReport();
            } else {
                BottomSheetDialogFragment fragment = new EntityBottomSheetFragment();
                fragment.show(getSupportFragmentManager(), "bottom_sheet");
            }

        } else if (view.getId() == R.id.close_button) {
            Logger.debug("setSearchVisible: %b", Boolean.FALSE);
            // The keyboard is hidden before the search toolbar is removed, and the main toolbar is
            // shown again in its place.
            StateRepository.hideKeyboard(mSearchToolbar.findViewById(R.id.search_text));
            mToolbar.setVisibility(View.VISIBLE);
            mSearchToolbar.setVisibility(View.GONE);

        } else if (view.getId() == R.id.next_button) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Moves forward through matches with true; the prev_button branch passes false to move
            // backward.
            if (fragment instanceof ViewClickHandler) {
                ((ViewClickHandler) fragment).findNext(true);
            }

        } else if (view.getId() == R.id.prev_button) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof ViewClickHandler) {
                ((ViewClickHandler) fragment).findNext(false);
            }

        } else {
            // Any other view acts only when its tag starts with "action:". The rest of the tag
            // becomes the broadcast's _action; for example, "action:check" sends "check".
            Object tag = view.getTag();
            String tagValue = tag != null ? tag.toString() : "";

            if (tagValue.startsWith("action:")) {
                String checkAction = view.getTag().toString().substring(7);

                Intent intent = new Intent();
                intent.setAction(getString(R.string.action_intent_name));
                intent.putExtra("_action", checkAction);
                intent.putExtra("_item_id", itemId);
                Logger.debug("sending broadcast: %s", intent.getAction());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    /**
     * position is zero-based and is shown one-based. Position 2 of size 5 shows "3/5". Size 0
     * shows "0/0" and hides the prev and next buttons.
     */
    @Override
    public void onRangeChanged(int position, int size) {
        // The count shows only while the find-in-page box holds a query.
        if (StringUtils.isNotEmpty(((TextView) mSearchToolbar.findViewById(R.id.search_text)).getText())) {
            TextView positionView = mSearchToolbar.findViewById(R.id.position);
            int currentIndex = size > 0 ? position + 1 : 0;
            positionView.setText(String.format("%d/%d", currentIndex, size));
            positionView.setVisibility(View.VISIBLE);

            mSearchToolbar.findViewById(R.id.prev_button).setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            mSearchToolbar.findViewById(R.id.next_button).setVisibility(size > 0 ? View.VISIBLE : View.GONE);

        } else {
            mSearchToolbar.findViewById(R.id.position).setVisibility(View.GONE);

            mSearchToolbar.findViewById(R.id.prev_button).setVisibility(View.GONE);
            mSearchToolbar.findViewById(R.id.next_button).setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(int currentIndex, int total) {
        fabVisibilityListener.onProgressChanged(currentIndex, total);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first so that rebuilding it does not duplicate items. The base menu
        // is then inflated, followed by each optional menu whose flag is on, in a fixed order.
        menu.clear();

        getMenuInflater().inflate(R.menu.entity_menu, menu);

        if (ResourceUtils.getBoolean(R.bool.entity_descriptions)) {
            getMenuInflater().inflate(R.menu.descriptions_menu, menu);
        }

        if (ResourceUtils.getBoolean(R.bool.entity_links)) {
            getMenuInflater().inflate(R.menu.links_menu, menu);
        }

        if (ResourceUtils.getBoolean(R.bool.entity_reporting)) {
            getMenuInflater().inflate(R.menu.entity_reporting_menu, menu);
        }

        if (ResourceUtils.getBoolean(R.bool.entity_search)) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
        }

        if (ResourceUtils.getBoolean(R.bool.entity_sharing)) {
            getMenuInflater().inflate(R.menu.share_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The FAB is hidden again on every resume and reappears only when new scroll progress
        // arrives.
        setFabVisible(false);

        if (Analytics.isEnabled()) {

            // The screen name is "/entity/" followed by the URL-encoded entity name.
            String screenName = String.format("/entity/%s", CaptionFormatter.urlEncode(CaptionFormatter.getEntityName(itemId)));
            LucidApplication.getInstance().getComponent().trackScreen(this, screenName);
        }
    }

    /**
     * Shared by onBackPressed and the Up button, so both give the hosted fragment the same first
     * chance to consume the navigation.
     */
    public final boolean isBackHandled() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment instanceof Enableable && ((Enableable) fragment).isEnabled();
    }

    public final void submitReport() {
        Logger.debug("doSubmitReport...");

        Intent intent = new Intent();
        intent.setAction(getString(R.string.action_intent_name));
        intent.putExtra("_action", "submitReport");
        intent.putExtra("_item_id", itemId);
        intent.putExtra("_item_type", (byte) 3);
        Logger.info("sending broadcast: %s", intent.getAction());
        // The report is a local broadcast, so only receivers registered in this app process get
        // it.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Returns its argument, which lets the listener callbacks pass the result straight back.
     */
    public final boolean setFabVisible(boolean visible) {
        Logger.debug("setFabVisible: %b", visible);
        DatabaseHolder.setVisible(mFab, visible);

        return visible;
    }

}
