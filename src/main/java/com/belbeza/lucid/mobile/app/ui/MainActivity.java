/*
 * Runs the main identification screen: a three-page pager (selections, available features,
 * remaining entities) kept in step with a bottom navigation bar and the toolbar title, plus a
 * navigation drawer of live counts and actions. onCreate builds the views and drawer, picks the
 * starting page and acts on one-shot start-up intent flags. onResume subscribes to key and state
 * events on the EventBus and onPause drops the subscription, so onEvent runs only while the screen
 * is in front. Dialog answers return through onDataReady by request codes 1001–1009 and child
 * activities through onActivityResult by codes 2002–2004 and 3001–3002. "Find best" fetches a list
 * of feature ids once in a background task and steps through it with bestPos until resetBest
 * discards it after key or state changes.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.menu2.AboutAction;
import app.menu2.AsyncAction;
import app.menu2.DifferencesAction;
import app.menu2.DownloadsAction;
import app.menu2.GlossaryAction;
import app.menu2.HowToAction;
import app.menu2.SettingsAction;
import app.menu2.SubsetsAction;
import app.menu2.TermsAction;

import analytics.Analytics;

import app.di.AppConfig;
import app.di.LucidApplication;

import app.mvp.BaseActivity;

import callbacks.KeyStartCallback;
import callbacks.MenuRefreshRunnable;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.belbeza.lucid.mobile.app.ui.widget.LockableViewPager;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedActivity;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.available.AvailableFragment;
import com.belbeza.lucid.mobile.app.views.features.selections.SelectionsFragment;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.mobile.ricedoctor_assam.R;

import views.DatabaseHolder;

import app.dialog.CheckBoxDialogFragment;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ErrorDialogFragment;
import app.dialog.WarningDialogFragment;

import app.drawer.DividerItem;
import app.drawer.DrawerAdapter;
import app.drawer.DrawerItem;
import app.drawer.HeaderItem;
import app.drawer.IconTextItem;
import app.drawer.TwoLineItem;

import app.events.Event;
import app.events.EventBus;
import app.events.EventListener;

import captions.CaptionFormatter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import model.keys.Key;

import app.listeners.DataCallback;
import app.listeners.Enableable;
import app.listeners.ToggleCallback;

import logging.Logger;

import app.support.PreferenceObserver;

import app.features.FeaturesPresenter;

import app.expansion.ResourceUtils;

import app.input.MainPageRunnable;
import app.input.SetPageRunnable;

import app.listeners2.ScrollToPositionRunnable;

import app.state.StateRepository;

import app.support.SnackbarHelper;

import app.task.BestFeatureTask;
import app.task.InitTask;
import app.task.RestartKeyTask;

import app.text.StringUtils;

import app.camera.CaptureStates;
import app.camera.OptionUtils;

/**
 * Acts as EventBus listener for key events and as the DataCallback that dialog fragments answer
 * through onDataReady.
 */
public class MainActivity extends BaseActivity
        implements EventListener, DataCallback {

    public final String TAG = MainActivity.class.getSimpleName();
    public static final int DEFAULT_INDEX = 0;

    /**
     * Last title passed to setTitle; the action bar always shows this same value.
     */
    public CharSequence title;

    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public DrawerAdapter drawerAdapter;
    public ActionBarDrawerToggle drawerToggle;
    public BottomNavigationView bottomNavigation;
    public LockableViewPager viewPager;

    /**
     * Filled in PagerAdapter.instantiateItem when the pager creates or re-attaches each page; they
     * are null until then, and get() returns null if the fragment has been collected.
     */
    public WeakReference<SelectionsFragment> selectionsFragmentRef;
    public WeakReference<AvailableFragment> availableFragmentRef;
    public WeakReference<RemainingFragment> remainingFragmentRef;

    /**
     * Null means the best-feature list has not been computed for the current state;
     * BestFeatureTask fills it and resetBest clears it, so the task runs again on the next
     * request.
     */
    public List<Integer> bestFeatureIds;
    /**
     * Index into bestFeatureIds of the feature last shown; -1 after a reset so the first
     * showNextBest lands on index 0.
     */
    public int bestPos;
    public View snackbarLayout;
    /**
     * Titles keyed by page index; a non-empty entry wins over the computed count title in
     * getPageTitle.
     */
    public SparseArray<String> pageTitles;

    /**
     * Page index used for back navigation and after a key restart; starts at the
     * available-features page and can be replaced from AppConfig.defaultViewIndex in onCreate.
     */
    public int defaultPage = 1;
    /**
     * Set by a start-up intent flag or a settings result; onResume calls restartKey when it is set
     * and the key is ready, and the restart callback clears it in a finally block.
     */
    public boolean needsRestart;

    /**
     * Order matters here: the pager adapter and listener are set before the drawer and toolbar,
     * and the current page is chosen only after the adapter is attached, so setCurrentItem has
     * pages to select.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        snackbarLayout = findViewById(R.id.snackbarLayout);

        pageTitles = new SparseArray<>();

        // drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // drawer shadow
        Context context = drawerLayout.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.drawer_shadow);
        // Drawers that cast an elevation shadow ignore the drawable.
        drawerLayout.setDrawerShadow(drawable, GravityCompat.START);

        // bottom navigation
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // Maps each bottom menu item to a fixed page index (selections 0, available 1, remaining
        // 2) and skips setCurrentItem when that page is already shown; returning true marks the
        // tapped item as selected, false for any other id leaves the selection unchanged.
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        int currentItem = viewPager.getCurrentItem();
                        switch (item.getItemId()) {
                            case R.id.menu_selections:
                                if (currentItem != 0) {
                                    viewPager.setCurrentItem(0, true);
                                }
                                return true;
                            case R.id.menu_available:
                                if (currentItem != 1) {
                                    viewPager.setCurrentItem(1, true);
                                }
                                return true;
                            case R.id.menu_remaining:
                                if (currentItem != 2) {
                                    viewPager.setCurrentItem(2, true);
                                }
                                return true;
                        }

                        return false;
                    }
                });

        // view pager
        viewPager = (LockableViewPager) findViewById(R.id.view_pager);
        // With three pages and an offscreen limit of two, the pager never destroys any page once
        // created, so all three fragments stay attached while the activity lives.
        int pageLimit = 2;
        viewPager.setOffscreenPageLimit(pageLimit);

        // Swiping between pages is locked when the main_pager flag is false; the bottom bar and
        // drawer can still change pages.
        viewPager.setSwipeLocked(!AppConfig.getBoolResource(R.bool.main_pager));

        // The adapter records each page fragment in the weak-reference fields as it is
        // instantiated.
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The listener keeps the title, options menu and bottom bar in step with whichever page
        // becomes current.
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // drawer
        drawerAdapter = new DrawerAdapter(this);
        // Drawer rows in order: a status header, count rows for view codes 0–2, an optional
        // discarded row (code 3), a divider, then action rows whose string names
        // DrawerItemClickListener matches; each optional row appears only when its feature flag is
        // on.
        drawerAdapter.add(new TitleItem(getString(R.string.menu_status)));
        // The number given to CountItem is a view code, not a page index; the click handler
        // converts it with toPageIndex.
        drawerAdapter.add(new CountItem(0, null, null));
        drawerAdapter.add(new CountItem(1, null, null));
        drawerAdapter.add(new CountItem(2, null, null));
        if (LucidApplication.getInstance().supportsDiscarded()) {
            drawerAdapter.add(new CountItem(3, null, null));
        }
        drawerAdapter.add(new DividerItem());
        if (AppConfig.getBoolResource(R.bool.enable_home)) {
            drawerAdapter.add(new IconTextItem("home",
                    R.drawable.ic_home_black_24dp, R.string.home));
        }
        drawerAdapter.add(new IconTextItem("restart",
                R.drawable.ic_refresh_black_24dp, R.string.restart));
        if (LucidApplication.getInstance().supportsFindBest()) {
            drawerAdapter.add(new IconTextItem("find_best",
                    R.drawable.ic_find_best2, R.string.find_best));
        }
        if (LucidApplication.getInstance().supportsDifferences()) {
            drawerAdapter.add(new IconTextItem("differences",
                    R.drawable.ic_list_black_24dp, R.string.differences));
        }
        if (LucidApplication.getInstance().supportsHistory()) {
            drawerAdapter.add(new IconTextItem("history",
                    R.drawable.ic_history_black_24dp, R.string.history));
        }
        if (AppConfig.isSubsetsEnabled()) {
            drawerAdapter.add(new IconTextItem("subsets",
                    R.drawable.ic_filter_list_black_24dp, R.string.subsets));
        }
        if (LucidApplication.getInstance().supportsGlossary()) {
            drawerAdapter.add(new IconTextItem("glossary",
                    R.drawable.ic_glossary, R.string.glossary));
        }
        if (LucidApplication.getInstance().supportsHowTo()) {
            drawerAdapter.add(new IconTextItem("how_to",
                    R.drawable.ic_help_outline_black_24dp, R.string.how_to));
        }
        // Reports need both the general reporting flag and the drawer-specific flag to appear in
        // the drawer.
        if (ResourceUtils.getBoolean2(R.bool.enable_reporting)) {
            if (ResourceUtils.getBoolean2(R.bool.reporting_drawer_enabled)) {
                drawerAdapter.add(new IconTextItem("reports",
                        R.drawable.ic_ballot_outline_24dp, R.string.reports));
            }
        }
        if (LucidApplication.getInstance().supportsTerms()) {
            drawerAdapter.add(new IconTextItem("terms",
                    R.drawable.ic_glossary, R.string.terms));
        }
        if (LucidApplication.getInstance().supportsTutorial()) {
            drawerAdapter.add(new IconTextItem("tutorial",
                    R.drawable.ic_help_outline_black_24dp, R.string.tutorial));
        }
        // The downloads row is added only when settings are disabled.
        if (AppConfig.getBoolResource(R.bool.enable_downloads)) {
            if (!AppConfig.isSettingsEnabled()) {
                drawerAdapter.add(new IconTextItem("downloads",
                        R.drawable.ic_cloud_download_black_24dp, R.string.downloads));
            }
        }
        if (AppConfig.isSettingsEnabled()) {
            drawerAdapter.add(new IconTextItem("settings",
                    R.drawable.ic_settings_black_24dp, R.string.settings));
        }
        if (LucidApplication.getInstance().supportsAbout()) {
            drawerAdapter.add(new IconTextItem("about",
                    R.drawable.ic_info_outline_black_24dp, R.string.about));
        }
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // Single choice mode lets the list keep one row highlighted as checked.
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // toolbar ActionBar
        ActionBar actionBar = getSupportActionBar();
        // Home-as-up together with the drawer toggle turns the toolbar's up button into the drawer
        // indicator.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // The toggle reacts to drawer open and close through the drawer listener and to the home
        // button through onOptionsItemSelected.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // enable icon for drawer open/close
        drawerToggle.setDrawerIndicatorEnabled(true);
        // register the toggle as drawer listener
        if (drawerToggle != null) {
            drawerLayout.addDrawerListener(drawerToggle);
        }

        // A saved "savedView" value is a view code; toPageIndex converts it, and a result of -1
        // falls back to defaultPage. If the bundle lacks the key, getInt returns 0, which maps to
        // page 1.
        int lastPosition = -1;
        if (savedInstanceState != null) {
            int val = savedInstanceState.getInt("savedView");
            lastPosition = toPageIndex(val);
        }
        // -1 keeps the built-in default; otherwise the configured view code is converted, e.g.
        // defaultViewIndex 1 (selections) gives defaultPage 0.
        int defaultViewIndex = AppConfig.defaultViewIndex;
        if (defaultViewIndex != -1) {
            defaultPage = toPageIndex(defaultViewIndex);
        }
        viewPager.setCurrentItem(lastPosition == -1 ? defaultPage : lastPosition);

        // Each one-shot flag is removed from the intent right after it is read, so reading the
        // same intent again later does not repeat the action.
        if (getIntent().getBooleanExtra("_on_start", false)) {
            getIntent().removeExtra("_on_start");
            if (AppConfig.getBoolResource(R.bool.show_warning_message)) {
                doShowWarningMessage();
            }
        }

        // check for key to start immediately
        if (getIntent().getBooleanExtra("_init_on_start", false)) {
            getIntent().removeExtra("_init_on_start");
            int keyId = getIntent().getIntExtra("_key_id", -1);
            if (keyId != -1) {
                LucidApplication app = LucidApplication.getInstance();
                // Makes sure the key list is loaded before it is searched by id.
                app.checkKeysLoaded();
                Key key = app.keys.getKeyById(keyId);
                Log.d(TAG, "initKey, key: " + key + ", restart: false");
                LucidApplication.getInstance().applyKey(key);
            } else {
                initKey(false);
            }
        }

        // welcome message
        if (getIntent().getBooleanExtra("_welcome_on_start", false)) {
            // The welcome flag is only consumed here; nothing else is done with it.
            getIntent().removeExtra("_welcome_on_start");
        }

        // needs restart?
        if (getIntent().getBooleanExtra("_result_needs_restart", false)) {
            getIntent().removeExtra("_result_needs_restart");
            // Acted on in onResume, once the key is ready.
            needsRestart = true;
        }

        // Starts with no cached best-feature list and bestPos at -1.
        resetBest();
    }

    // converts a view code (0 available, 1 selections, 2 remaining) to a page index
    public final int toPageIndex(int val) {
        int idx;
        switch (val) {
            case 0:
                idx = 1;
                break;
            case 1:
                idx = 0;
                break;
            case 2:
                idx = 2;
                break;
            default:
                idx = -1;
                break;
        }
        return idx;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's state after any restored state has been
        // applied.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the toggle so its indicator is laid out for it.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // reset snackbar
        Snackbar snackbar = SnackbarHelper.getCurrent();
        boolean shown = snackbar != null && snackbar.isShown();
        if (shown) {
            SnackbarHelper.dismissCurrent();
        }

        // let the drawer toggle handle the app icon touch event
        boolean handled = false;
        // The home button with the drawer indicator enabled opens or closes the drawer and
        // consumes the event.
        if (item != null && item.getItemId() == android.R.id.home && drawerToggle.isDrawerIndicatorEnabled()) {
            drawerToggle.onOptionsItemSelected(item);
            handled = true;
        }
        if (handled) {
            return true;
        }

        int id = item.getItemId();
        CaptureStates.logWithTag("onOptionsItemSelected, itemId: ", id, TAG);
        if (id == R.id.action_restart) {
            confirmRestart();
            return true;
        } else if (id == R.id.action_find_best) {
            findBest();
            return true;
        } else if (id == R.id.action_subsets) {
            // retryCount holds the page index last set by onPageSelected; the subsets view type is
            // 2 when the remaining page is showing and 1 on any other page.
            int viewType = LucidApplication.getInstance().retryCount != 2 ? 1 : 2;
            SubsetsAction action = new SubsetsAction(this, (byte) viewType);
            action.run();
            return true;
        }

        // Unhandled items go to the base class, which returns false for items it does not know.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns whether the dialog was shown; its answer arrives in onDataReady under request code
     * 1004, which takes no action.
     */
    private boolean doShowWarningMessage() {
        Log.d(TAG, "doShowWarningMessage...");
        boolean showWarning = AppConfig.getBoolResource(R.bool.show_warning_message);
        if (showWarning) {
            Bundle bundle = OptionUtils.createIntBundle("_request_code", 1004);
            WarningDialogFragment dialog = new WarningDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "warning_dialog");
            return true;
        }
        return false;
    }

    /**
     * The finally block makes sure a requested restart still runs when app.initKey throws; the
     * exception then continues to the caller.
     */
    public final void initKey(boolean restart) {
        Log.d(TAG, "initKey, restart: " + restart);
        try {
            LucidApplication app = LucidApplication.getInstance();
            app.initKey();
        } finally {
            if (restart) {
                restartKey();
            }
        }
    }

    /**
     * Started with request code 2002; a result carrying _restored_session resets the best-feature
     * list in onActivityResult.
     */
    public void openHistory() {
        Log.d(TAG, "doHistory...");
        LucidApplication app = LucidApplication.getInstance();
        if (!app.supportsHistory()) {
            return;
        }

        String title = getString(R.string.history);

        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtra("_title", title);
        startActivityForResult(intent, 2002);

        if (Analytics.isEnabled()) {
            LucidApplication.getInstance().getComponent().trackEvent("action_history");
        }
    }

    /**
     * Shows an explanation dialog first unless the app disables it or the user ticked "don't show
     * again"; the dialog's answer (code 1006) continues with startFindBest.
     */
    public void findBest() {
        Log.d(TAG, "doFindBest...");
        LucidApplication app = LucidApplication.getInstance();
        if (!app.supportsFindBest()) {
            return;
        }

        boolean showMessage = AppConfig.getBoolResource(R.bool.show_find_best_message);
        // The "hide_find_best_message" preference is written in onDataReady when the dialog's
        // checkbox is ticked.
        if (showMessage && !PreferenceObserver.getInstance().prefs
                .getBoolean("hide_find_best_message", false)) {
            Bundle bundle = OptionUtils.createIntBundle("_request_code", 1006);
            bundle.putString("_title", getString(R.string.find_best));
            bundle.putString("_message", getString(R.string.confirm_find_best_message));
            bundle.putString("_message_2", getString(R.string.confirm_find_best_message_2));
            bundle.putString("_positive_text", getString(R.string.button_ok));
            bundle.putString("_checkbox", getString(R.string.dialog_checkbox_dont_show_again));
            bundle.putBoolean("_cancelable", false);
            CheckBoxDialogFragment dialog = new CheckBoxDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "_prompt_dialog");
        } else {
            startFindBest();
        }
    }

    /**
     * The first call computes the ranked list in a background task and shows its first entry;
     * later calls reuse the cached list and step to the next entry until resetBest clears it.
     */
    public final void startFindBest() {
        Log.d(TAG, "findBest...");
        if (bestFeatureIds == null) {
            BestFeatureTask task = new BestFeatureTask(this);
            task.listener = new BestFeatureTask.BestFeatureListener() {

                @Override
                public void onBestFeatures(List<Integer> features) {
                    // Caches the list so the following requests only move bestPos instead of
                    // running the task again.
                    bestFeatureIds = features;
                    showNextBest();
                }
            };
            task.execute();
        } else {
            showNextBest();
        }
    }

    /**
     * Sends the report-list request as a local broadcast within this app's process; the intent
     * action and the _action extra both come from string resources.
     */
    public void openReports() {
        Log.d(TAG, "doViewReports...");
        if (!ResourceUtils.getBoolean2(R.bool.enable_reporting)) {
            return;
        }

        String action = getString(R.string.action_intent_name);
        String reportAction = getString(R.string.report_list_action_name);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("_action", reportAction);

        Logger.trace("sending broadcast: %s", intent.getAction());
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(intent);
    }

    /**
     * With confirmation enabled the restart waits for the dialog's OK (request code 1002, handled
     * in onDataReady); otherwise the key restarts at once.
     */
    public void confirmRestart() {
        Log.d(TAG, "doRestart...");
        boolean showConfirm = AppConfig.getBoolResource(R.bool.confirm_key_restart);
        if (showConfirm) {
            Bundle bundle = new Bundle();
            bundle.putString("_title", getString(R.string.title_restart_key));
            bundle.putString("_message", getString(R.string.confirm_restart_key_message));
            bundle.putString("_positive_text", getString(R.string.button_yes));
            bundle.putString("_negative_text", getString(R.string.button_no));
            bundle.putBoolean("_cancelable", false);
            bundle.putInt("_request_code", 1002);
            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "confirm_dialog");
        } else {
            restartKey();
        }
    }

    /**
     * Uses the current key's tutorial file when it has one, otherwise the default file name from
     * resources, and opens it through an implicit intent whose action is configured in resources.
     */
    public void openTutorial() {
        LucidApplication app = LucidApplication.getInstance();
        if (!app.supportsTutorial()) {
            return;
        }

        String filename = LucidApplication.getInstance().getCurrentKey().tutorialFile;
        if (StringUtils.isEmpty(filename)) {
            filename = getString(R.string.tutorial_filename);
        }
        String action = AppConfig.getStringResource(R.string.tutorial_action_name);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("_filename", filename);
        // An implicit intent with no matching activity makes startActivity throw
        // ActivityNotFoundException.
        startActivity(intent);

        if (Analytics.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("content_path", filename);
            android.support.v4.media.a_2.p("action_tutorial", bundle);
        }
    }

    /**
     * Dispatches on the event type; at the end the options menu is refreshed on the UI thread
     * after every event, whatever its type.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onEvent(String type, Event event) {
        Logger.debug("onEvent: %s", type);
        // init key
        boolean resetBest = true;
        if ("init_key".equals(type)) {
            Log.d(TAG, "onInitKey...");
            resetBest();
            resetBest = false;
        }
        // restart key
        else if ("restart_key".equals(type)) {
            Log.d(TAG, "onKeyRestart...");
            resetBest = false;
            // The status text is a formatted resource filled with the number of entities still
            // matching.
            String msg = ResourceUtils.getFormattedString("status_key_restarted_remaining",
                    getStateRepo().countMatchedEntities());
            showStatus(msg);
        }
        else if ("key_complete".equals(type)) {
            Log.d(TAG, "onKeyComplete...");
            resetBest = false;
            // The remaining count picks the message: 0 or less shows the no-entities text, exactly
            // 1 shows identification complete, and more shows the count, e.g. 3 gives the count
            // message with 3 and the lowercased entities word.
            final int remaining = getStateRepo().countMatchedEntities();
            ErrorDialogFragment dialog;
            if (remaining <= 0) {
                String entities = getString(R.string.entities).toLowerCase();
                Bundle bundle = new Bundle();
                bundle.putString("_title", getString(R.string.title_result));
                bundle.putString("_message", getString(R.string.result_no_entities_remaining, entities));
                bundle.putString("_positive_text", getString(R.string.button_ok));
                dialog = new ErrorDialogFragment();
                dialog.setArguments(bundle);
            } else {
                String message = remaining > 1 ?
                        getString(R.string.result_count_entities_remaining,
                                remaining, getString(R.string.entities).toLowerCase()) :
                        getString(R.string.result_identification_complete);

                Bundle bundle = new Bundle();
                bundle.putString("_title", getString(R.string.title_result));
                bundle.putString("_message", message);
                bundle.putString("_positive_text", getString(R.string.button_ok));
                dialog = new ErrorDialogFragment();
                dialog.setArguments(bundle);
            }
            // Events arrive on the key's task thread; the dialog is shown from the main thread.
            runOnUiThread(() -> dialog.show(getSupportFragmentManager(), "dialog_key_complete"));
            // After the result dialog the pager moves to page 2, the remaining-entities list.
            runOnUiThread(new SetPageRunnable(this, 2));
        }
        // feature state selected
        else if ("state_selected".equals(type)) {
            // best features are reset below
        } else if ("feature_selected".equals(type)) {
            // best features are reset below
        } else if ("entities_discarded".equals(type)) {
            resetBest = false;
            // The event's value is the number of entities affected; 1 picks the singular message,
            // any other count the plural, e.g. 3 discarded with 12 remaining uses
            // "status_entities_discarded" with 3 and 12.
            int count = (int) event.value;
            int remaining = getStateRepo().countMatchedEntities();
            String msg;
            if (count == 1) {
                msg = ResourceUtils.getFormattedString(
                        "status_entity_discarded", count, remaining);
            } else {
                msg = ResourceUtils.getFormattedString(
                        "status_entities_discarded", count, remaining);
            }
            showStatus(msg);
        } else if ("entities_restored".equals(type)) {
            resetBest = false;
            // Same singular and plural choice as for discarded entities, using the restored
            // message resources.
            int count = (int) event.value;
            int remaining = getStateRepo().countMatchedEntities();
            String msg;
            if (count == 1) {
                msg = ResourceUtils.getFormattedString(
                        "status_entity_restored", count, remaining);
            } else {
                msg = ResourceUtils.getFormattedString(
                        "status_entities_restored", count, remaining);
            }
            showStatus(msg);
        } else {
            resetBest = false;
        }

        if (resetBest) {
            resetBest();
        }

        // Runs for every event so the menu reflects the new state.
        runOnUiThread(new MenuRefreshRunnable(this, 6));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult, request: %d, result: %d", requestCode, resultCode);
        // An OK result from request 3001 can carry an _action such as "startKey:Oak", which starts
        // the key named "Oak"; other actions are ignored.
        final String codePrefix = "startKey:";
        if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("_action")) {
                    String action = data.getStringExtra("_action");
                    if (action.startsWith(codePrefix)) {
                        String name = action.substring(codePrefix.length());
                        startKeyWithName(name);
                    }
                }
            }
        }
        else if (requestCode == 3002) {
            if (resultCode == RESULT_OK) {
                boolean featSelected = data.getBooleanExtra("_feature_selected", false);
                if (featSelected) {
                    resetBest();
                }
            }
        }
        else if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                boolean restoredSession = data.getBooleanExtra("_restored_session", false);
                if (restoredSession) {
                    Log.d(TAG, "onRestoreSession...");
                    resetBest();
                }
            }
        }
        // settings
        else if (requestCode == 2003) {
            // Settings only mark the key for restart here; onResume performs it once the activity
            // is back in front.
            if (resultCode == RESULT_OK) {
                boolean restart = data.getBooleanExtra("_result_needs_restart", false);
                if (restart) {
                    Logger.debug("settings - needsRestart...");
                    needsRestart = true;
                }
            }
        }
        // subsets
        else if (requestCode == 2004) {
            if (resultCode == RESULT_OK) {
                // This activity does not register for "subsets_changed" in onResume, so only other
                // EventBus listeners react to this event.
                Event event = new Event("subsets_changed");
                EventBus.getInstance().fireEvent(event);
            }
        }
        // The base class is called for every request code after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts to the UI thread, so it can be called from event handlers and task callbacks on any
     * thread.
     */
    public final void showStatus(String msg) {
        runOnUiThread(new MainPageRunnable(this, 1, msg));
    }

    /**
     * Looks the key up by name; an unknown name is logged and ignored, otherwise the key is
     * initialised in a background InitTask.
     */
    public final void startKeyWithName(String name) {
        Logger.debug("startKeyWithName: %s", name);
        LucidApplication app = LucidApplication.getInstance();
        Key key = app.findKey(name);
        if (key == null) {
            Logger.warn("null key for name: %s", name);
            return;
        }

        InitTask task = new InitTask(this);
        task.listener = new KeyStartCallback(this, 3);
        task.execute(key);
    }

    /**
     * Registers for the seven event types on each resume and onPause unregisters, so events fired
     * while paused never reach this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register("init_key", this);
        EventBus.getInstance().register("restart_key", this);
        EventBus.getInstance().register("key_complete", this);
        EventBus.getInstance().register("state_selected", this);
        EventBus.getInstance().register("feature_selected", this);
        EventBus.getInstance().register("entities_discarded", this);
        EventBus.getInstance().register("entities_restored", this);

        // When the key is not ready a restart-required dialog is shown (request code 1005), whose
        // OK calls initKey(true); otherwise a pending restart runs, and failing both the current
        // page's title is refreshed.
        if (!getStateRepo().keyReady) {
            String msg;
            Log.d(TAG, "doInitAndRestartKey...");
            if (!getStateRepo().keyReady) {
                msg = getString(R.string.warning_restart_required_message);
                Bundle bundle = new Bundle();
                bundle.putString("_title", getString(R.string.warning_restart_required));
                bundle.putString("_message", msg);
                bundle.putString("_positive_text", getString(R.string.button_restart));
                bundle.putInt("_request_code", 1005);
                ErrorDialogFragment dialog = new ErrorDialogFragment();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "dialog_warning_restart");
            }
        } else if (needsRestart) {
            restartKey();
        } else {
            int currentItem = viewPager.getCurrentItem();
            updatePageTitle(currentItem);
        }

        // update drawer
        drawerAdapter.notifyDataSetChanged();

        if (Analytics.isEnabled()) {
            LucidApplication.getInstance().getComponent().trackScreen(this, "/main");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Back closes an open drawer first, then does nothing while the current page's fragment
     * reports itself enabled, then returns to the default page, and only from the default page
     * asks to leave the key.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList, true);
            return;
        }

        // check if the current fragment is "busy"
        int currentItem = viewPager.getCurrentItem();
        Fragment current = null;
        switch (currentItem) {
            case 0:
                current = selectionsFragmentRef.get();
                break;
            case 1:
                current = availableFragmentRef.get();
                break;
            case 2:
                current = remainingFragmentRef.get();
                break;
        }
        // instanceof is false for a null reference, so a page whose fragment is not available
        // falls through to the normal handling.
        if (current instanceof Enableable) {
            Enableable enableable = (Enableable) current;
            if (enableable.isEnabled()) {
                return;
            }

        }

        if (currentItem != defaultPage) {
            viewPager.setCurrentItem(defaultPage, true);
        } else {
            confirmExitKey();
        }
    }

    /**
     * Shared by back navigation and the home action; with confirmation the exit waits for request
     * code 1001, otherwise state is reset and the activity leaves straight away.
     */
    public final void confirmExitKey() {
        boolean showConfirm = AppConfig.getBoolResource(R.bool.confirm_key_exit);
        if (showConfirm) {
            Bundle bundle = new Bundle();
            bundle.putString("_title", getString(R.string.title_exit_key));
            bundle.putString("_message", getString(R.string.confirm_exit_key_message));
            bundle.putString("_positive_text", getString(R.string.button_yes));
            bundle.putString("_negative_text", getString(R.string.button_no));
            bundle.putBoolean("_cancelable", true);
            bundle.putInt("_request_code", 1001);
            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "confirm_dialog");
        } else {
            // The state repository is reset before leaving so the next entry starts without the
            // current selections.
            getStateRepo().reset();
            super.onBackPressed();
        }
    }

    /**
     * Restarts the key in a background task; the callback reloads the available-features page from
     * the top level (-1, -1), moves to the default page and drops the best-feature list.
     */
    public final void restartKey() {
        Log.d(TAG, "restartKey...");
        RestartKeyTask task = new RestartKeyTask(this);
        task.listener = new ToggleCallback() {

            @Override
            public void onToggled(boolean state) {
                Log.d(TAG, "onRestartKey...");
                try {
                    AvailableFragment fragment = availableFragmentRef.get();
                    fragment.showLoading();

                    Logger.debug("loadFeatures: %d", -1);
                    ((FeaturesPresenter) fragment.presenter).loadFeatures(-1, -1);
                    int page = defaultPage;
                    runOnUiThread(new SetPageRunnable(MainActivity.this, page));
                    resetBest();
                } finally {
                    needsRestart = false;
                }
            }
        };
        task.execute();
    }

    /**
     * Clears the list before dropping it, and sets bestPos to -1 so the next list starts from its
     * first entry.
     */
    public final void resetBest() {
        Log.d(TAG, "resetBest...");
        if (bestFeatureIds != null) {
            bestFeatureIds.clear();
        }
        bestFeatureIds = null;
        bestPos = -1;
    }

    /**
     * Requires bestFeatureIds to be non-null. bestPos wraps round: with 3 ids it goes -1→0, 0→1,
     * 1→2, then 2→3 resets it to 0. With an empty list bestPos becomes 0, featureId is -1 and the
     * no-features dialog is shown.
     */
    public final void showNextBest() {
        Log.d(TAG, "nextBest...");
        // Switches to the available-features page before locating the feature there.
        viewPager.setCurrentItem(1);

        if (++bestPos >= bestFeatureIds.size()) {
            bestPos = 0;
        }

        Log.d(TAG, "nextBest, mBestPos: " + bestPos);
        int featureId = bestPos < bestFeatureIds.size() ? bestFeatureIds.get(bestPos) : -1;
        CaptureStates.logWithTag("nextBest, featureId: ", featureId, TAG);
        if (featureId > 0) {
            AvailableFragment fragment = availableFragmentRef.get();

            // expand the feature's group and scroll to it
            Logger.debug("expandAndScrollToFeature: %d", featureId);
            // When the adapter shows a different group, the presenter reloads the features of the
            // feature's group with that feature as target; otherwise the group is already loaded
            // and only needs expanding and scrolling.
            int parentId = StateRepository.toGroupId(featureId);
            FeaturesAdapterNew adapter = fragment.adapter;
            if (parentId != adapter.currentFeatureId) {
                ((FeaturesPresenter) fragment.presenter).loadFeatures(parentId, featureId);
            } else {
                // Clearing both expansion sets collapses everything first, so only the best
                // feature's group ends up expanded.
                adapter.expandedGroups.clear();
                adapter.expandedComments.clear();
                adapter.notifyDataSetChanged();
                int dataItemPosition = fragment.adapter.getDataItemPosition(featureId);
                fragment.adapter.expandGroup(dataItemPosition);
                FeaturesAdapterNew currentAdapter = fragment.adapter;
                // The data position is converted to a flat list position, which the scroll uses.
                int position = currentAdapter.getFlatPosition(dataItemPosition);
                if (currentAdapter.recyclerView != null) {
                    // The scroll is delayed 500 ms so the list can lay out the expanded rows
                    // before it moves.
                    new Handler().postDelayed(new ScrollToPositionRunnable(currentAdapter, position), 500L);
                }
            }

            CaptureStates.logWithTag("onNextBest, featureId: ", featureId, TAG);
            if (featureId > 0) {
                String msg;
                String title = "";
                String feature = ResourceUtils.getStringByName("feature").toLowerCase();
                try {
                    // Builds a readable path: the feature's list name if it has one; otherwise its
                    // name, prefixed by each parent group's name until a group with a list name
                    // (added last) or a group id of 0 or less. Example: "Colour" in "Leaf" under a
                    // group listed as "Plant" gives "Plant > Leaf > Colour".
                    Feature feat = getDatabaseHelper().getFeatureDao().getFeature(featureId);
                    if (feat.hasListName()) {
                        title = feat.getListName();
                    } else if (feat.getGroupId() != -1) {
                        title = feat.getName();
                        StringBuilder sb = new StringBuilder();
                        sb.append(title);
                        while (feat.getGroupId() > 0) {
                            int groupId = feat.getGroupId();
                            feat = getDatabaseHelper().getFeatureDao().getFeature(groupId);
                            if (feat.hasListName()) {
                                String text;
                                text = feat.getListName();
                                sb.insert(0, text.concat(" > "));
                                break;
                            }
                            title = feat.getName();
                            sb.insert(0, title.concat(" > "));
                        }
                        title = sb.toString();
                    } else {
                        title = feat.getName();
                    }
                } catch (SQLException err) {
                    Log.e(TAG, "exception: " + err.getMessage(), err);
                    title = "feature:" + featureId;
                }
                // The message combines the lowercased "feature" string with the built title.
                msg = ResourceUtils.getFormattedString("find_best_result", feature, title);
                showStatus(msg);

                if (Analytics.isEnabled()) {
                    Bundle bundle = OptionUtils.createIntBundle("item_id", featureId);
                    if (featureId > 0) {
                        String name = CaptionFormatter.getFeatureName(featureId);
                        bundle.putString("item_name", name);
                    }
                    android.support.v4.media.a_2.p("find_best", bundle);
                }
            }
        } else {
            // best feature not found
            String title = getString(R.string.find_best);
            String message = getString(R.string.find_best_error_no_features);
            String message2 = getString(R.string.find_best_error_no_features_2);
            String positiveText = getString(R.string.button_ok);

            Bundle bundle = new Bundle();
            bundle.putString("_title", title);
            bundle.putString("_message", message);
            bundle.putString("_message_2", message2);
            bundle.putString("_positive_text", positiveText);
            ErrorDialogFragment dialog = new ErrorDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "_error_dialog");
        }
    }

    /**
     * Keeps the title in the field and shows it on the action bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        Logger.debug("setTitle: %s", title);
        this.title = title;
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(this.title);
    }

    /**
     * Receives dialog answers by request code; only RESULT_OK answers act, except 1004, which
     * never acts.
     */
    @Override
    public void onDataReady(int requestCode, int resultCode, Serializable data) {
        Logger.debug("onDialogResult, requestCode: %d, resultCode: %d", requestCode, resultCode);
        // exit confirmation
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // Same reset-and-leave path as confirmExitKey uses when no confirmation is
                // required.
                getStateRepo().reset();
                super.onBackPressed();
            }
        }
        // restart confirmation
        else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                restartKey();
            }
        }
        // warning
        else if (requestCode == 1004) {
            // do nothing for now
        }
        // restart key
        else if (requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                initKey(true);
            }
        }
        // prompt for best feature
        else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                // The dialog reports the checkbox through the data's string form; only text that
                // Boolean.parseBoolean reads as true, in any case, sets the hide preference.
                boolean hide = data != null && Boolean.parseBoolean(data.toString());
                if (hide) {
                    PreferenceObserver appPrefs = PreferenceObserver.getInstance();
                    SharedPreferences prefs = appPrefs.prefs;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("hide_find_best_message", true);
                    // commit writes the preference synchronously before the best-feature search
                    // starts.
                    editor.commit();
                }
                startFindBest();
            }
        }
        // key choice
        else if (requestCode == 1008) {
            if (resultCode == RESULT_OK) {
                // The chosen key's name is the string form of the returned data.
                String keyName = data.toString();
                startKeyWithName(keyName);
            }
        }
        else if (requestCode == 1009) {
            if (resultCode == RESULT_OK) {
                int remaining = getStateRepo().countMatchedEntities();
                // Only when exactly one candidate entity remains is it opened; with more or none
                // the dialog's OK does nothing.
                if (remaining == 1) {
                    int entityId = (Integer) ((HashSet<?>) getStateRepo().getCandidateEntityIds())
                            .iterator().next();
                    Logger.debug("openEntity, entityId: %d", entityId);

                    // check if fact sheet available
                    boolean hasFactSheet = false;
                    try {
                        // A database error leaves hasFactSheet false, so the remaining page is
                        // shown instead of the entity screen.
                        hasFactSheet = DatabaseHolder.getDatabase().getEntityDao()
                                .getEntity(entityId).getHasFactSheet();
                    } catch (SQLException err) {
                    }
                    if (!hasFactSheet) {
                        viewPager.setCurrentItem(2);
                    } else {
                        Intent intent = new Intent(MainActivity.this, EntityActivity.class);
                        intent.putExtra("_item_id", entityId);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Skips the update unless the given page is the one showing, and posts the title change to the
     * UI thread so it can be called from any thread.
     */
    public void updatePageTitle(final int pageIndex) {
        Logger.debug("updatePageTitle: %d", pageIndex);
        int currentItem = getCurrentPage();
        if (currentItem != pageIndex) {
            return;
        }

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String title = getPageTitle(pageIndex);
                setTitle(title);
            }
        });
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Page indices and view codes differ: page 0 counts selections (code 1), page 1 counts
     * available features (code 0), page 2 counts remaining entities (code 2); an unknown page logs
     * a warning and returns an empty title.
     */
    public String getPageTitle(int pageIndex) {
        Logger.debug("getPageTitle: %d", pageIndex);
        // check for explicitly set title first
        String pageTitle = pageTitles.get(pageIndex);
        if (StringUtils.isNotEmpty(pageTitle)) {
            Logger.info("using set title: %s", pageTitle);
            return pageTitle;
        }

        String title = "";
        switch (pageIndex) {
            case 0: {
                String count = getCountText(1);
                title = getString(R.string.title_selections_count, count);
                break;
            }
            case 1: {
                String count = getCountText(0);
                title = getString(R.string.title_features_count, count);
                break;
            }
            case 2: {
                String count = getCountText(2);
                title = getString(R.string.title_remaining_count, count);
                break;
            }
            default: {
                Logger.warn("invalid page index: %d", pageIndex);
                break;
            }

        }
        return title;
    }

    // count text for a view code (0 available, 1 selections, 2 remaining, 3 discarded)
    public final String getCountText(int viewCode) {
        int count = 0;
        switch (viewCode) {
            case 0: {
                count = getStateRepo().countSelectableFeatures();
                break;
            }
            case 1: {
                count = DatabaseHolder.countSelectedFeatures(getStateRepo().selectedFeatures);
                break;
            }
            case 2: {
                count = getStateRepo().countMatchedEntities();
                break;
            }
            case 3: {
                count = getStateRepo().countDiscardedEntities();
                break;
            }
        }

        String text = "";
        if (count >= 0) {
            text = String.valueOf(count);
        }
        return text;
    }

    /**
     * Listens for drawer item selection and responds appropriately.
     */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            try {
                DrawerItem item = (DrawerItem) drawerAdapter.getItem(position);
                if (item.getViewType() == 2) {
                    TwoLineItem tli = (TwoLineItem) item;
                    int pageIndex = tli.code;
                    // The discarded row opens a separate activity instead of a pager page.
                    if (pageIndex == 3) {
                        doOpenDiscarded();
                    } else {
                        // The row's view code becomes a page index; -1 is ignored and the current
                        // page is not reselected.
                        pageIndex = toPageIndex(pageIndex);
                        if (pageIndex >= 0) {
                            if (getCurrentPage() != pageIndex) {
                                viewPager.setCurrentItem(pageIndex);
                            }
                        }
                    }
                } else if (item.getViewType() == 4) {
                    String actionName = ((IconTextItem) item).action;
                    Log.d(TAG, "drawer.onItemClick, actionName: " + actionName);
                    // Action names are compared case-insensitively; a name with no match does
                    // nothing.
                    AsyncAction action;
                    if ("restart".equalsIgnoreCase(actionName)) {
                        confirmRestart();
                    } else if ("find_best".equalsIgnoreCase(actionName)) {
                        findBest();
                    } else if ("home".equalsIgnoreCase(actionName)) {
                        doHome();
                    } else if ("terms".equalsIgnoreCase(actionName)) {
                        action = new TermsAction(MainActivity.this);
                        action.run();
                    } else if ("glossary".equalsIgnoreCase(actionName)) {
                        action = new GlossaryAction(MainActivity.this);
                        action.run();
                    } else if ("settings".equalsIgnoreCase(actionName)) {
                        action = new SettingsAction(MainActivity.this);
                        action.run();
                    } else if ("how_to".equalsIgnoreCase(actionName)) {
                        action = new HowToAction(MainActivity.this);
                        action.run();
                    } else if ("tutorial".equalsIgnoreCase(actionName)) {
                        openTutorial();
                    } else if ("differences".equalsIgnoreCase(actionName)) {
                        action = new DifferencesAction(MainActivity.this);
                        action.run();
                    } else if ("subsets".equalsIgnoreCase(actionName)) {
                        // The drawer builds this action without a view type, unlike the toolbar
                        // item.
                        action = new SubsetsAction(MainActivity.this);
                        action.run();
                    } else if ("downloads".equalsIgnoreCase(actionName)) {
                        action = new DownloadsAction(MainActivity.this);
                        action.run();
                    } else if ("about".equalsIgnoreCase(actionName)) {
                        action = new AboutAction(MainActivity.this);
                        action.run();
                    } else if ("history".equalsIgnoreCase(actionName)) {
                        openHistory();
                    } else if ("reports".equalsIgnoreCase(actionName)) {
                        openReports();
                    }
                }
            } finally {
                // close the menu
                drawerLayout.closeDrawer(drawerList, true);
            }
        }
    }

    /**
     * Returns without doing anything when discarded entities are not supported.
     */
    private void doOpenDiscarded() {
        Logger.debug("doOpenDiscarded...");
        LucidApplication app = LucidApplication.getInstance();
        if (!app.supportsDiscarded()) {
            return;
        }

        String title = getString(R.string.discarded);

        Intent intent = new Intent(this, DiscardedActivity.class);
        intent.putExtra("_title", title);
        // An entity page opened from the list may answer with a key to start (3001).
        startActivityForResult(intent, 3001);
    }

    /**
     * The exit confirmation only shows a dialog when one is configured, so the event is tracked
     * whether or not the user later leaves.
     */
    public void doHome() {
        Log.d(TAG, "doHome...");
        confirmExitKey();
        if (Analytics.isEnabled()) {
            LucidApplication.getInstance().getComponent().trackEvent("action_home");
        }
    }

    /**
     * Only page selection is handled; scroll callbacks are left empty.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Logger.debug("onPageSelected: %d", position);
            // Compares with the page stored in the application's retryCount before overwriting it,
            // so the menu is invalidated only when the page really changed.
            boolean menuInvs = LucidApplication.getInstance().retryCount != position;
            LucidApplication.getInstance().retryCount = position;

            Snackbar snackbar = SnackbarHelper.getCurrent();
            boolean shown = snackbar != null && snackbar.isShown();
            if (shown) {
                SnackbarHelper.dismissCurrent();
            }

            // The title is recomputed from getPageTitle on every selection, so counts are current
            // when a page appears.
            String title = getPageTitle(position);
            MainActivity.this.setTitle(title);

            if (menuInvs) {
                Logger.trace("invalidating menus...");
                getDelegate().invalidateOptionsMenu();
            }

            // Bottom menu items are expected in page order 0 to 2; checking the item keeps the bar
            // in step when the page changes by swipe or from code.
            MenuItem item = bottomNavigation.getMenu().getItem(position);
            if (!item.isChecked()) {
                item.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
     * position, while instantiateItem returns the existing or new one; recording references there
     * keeps them valid after the activity is recreated.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the bottom bar, toPageIndex and getPageTitle.
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    selectionsFragmentRef = new WeakReference<>((SelectionsFragment) object);
                    break;
                case 1:
                    availableFragmentRef = new WeakReference<>((AvailableFragment) object);
                    break;
                case 2:
                    remainingFragmentRef = new WeakReference<>((RemainingFragment) object);
                    break;
            }
            return object;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position outside 0–2 returns null.
            Fragment frag = null;
            switch (position) {
                case 0:
                    frag = new SelectionsFragment();
                    break;
                case 1:
                    frag = new AvailableFragment();
                    break;
                case 2:
                    frag = new RemainingFragment();
                    break;
            }
            return frag;
        }
    }

    /**
     * Drawer header item with a single title.
     */
    public class TitleItem extends HeaderItem {

        TitleItem(String title) {
            super(title);
        }
    }

    /**
     * List item with up to two lines of text: the title and subtitle;
     */
    public class CountItem extends TwoLineItem {

        /**
         * The text is computed by getTitle and getSubtitle on each call, so the constructor passes
         * null for both strings.
         */
        CountItem(int code, String title, String subtitle) {
            super(code, null, null);
        }

        @Override
        public String getTitle() {
            // Codes 0–2 take their labels from named string resources and code 3 from R.string;
            // any other code gets an empty title.
            String countText = "";
            if (code == 0) {
                countText = ResourceUtils.getStringByName("features_available");
            } else if (code == 1) {
                countText = ResourceUtils.getStringByName("features_selected");
            } else if (code == 2) {
                countText = ResourceUtils.getStringByName("entities_remaining");
            } else if (code == 3) {
                countText = getString(R.string.entities_discarded);
            }
            return countText;
        }

        @Override
        public String getSubtitle() {
            // Reads the live count for this row's view code, so notifyDataSetChanged on the drawer
            // adapter is enough to refresh it.
            String countText = getCountText(code);
            return countText;
        }
    }
}
