/*
 * Shows the entities still remaining as a list or a grid, and sends taps on them to fact sheets,
 * pagers, galleries, search or subset screens. One ErrorCallbackHolder feeds both adapters:
 * onCreate builds it, onCreateView attaches this fragment as its view, onActivityCreated starts
 * loading, and onDestroyView detaches it again. Loads come back through showEntities, which only
 * refreshes whichever adapter displayMode has installed. The options menu opens a bottom-sheet
 * MenuFragment whose picks return through onMenuItemSelected. Row and image selections go to
 * ItemClickTask on a single-thread executor, and openEntityView picks the screen from the item's
 * sub-key and fact-sheet state.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.mvp.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import app.util.ListUtils;
import app.input.ShowMoreClickListener;
import app.menu.MenuItemListener;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesAdapterNew;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesGridAdapter;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.di.AppConfig;
import app.di.LucidApplication;
import app.ui.fragments.EntityListDivider;

import decoration.SpacingItemDecoration;

import app.dialog.ConfirmDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import factsheets.FactsheetUtils;

import app.camera.CaptureStates;

import views.DatabaseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.listeners.Enableable;
import app.listeners.ViewCallback;
import app.listeners.ViewClickListener;

import logging.Logger;

import entities.ErrorCallbackHolder;
import entities.EntityItemDataSource;
import entities.ErrorView;
import presenter.ItemClickTask;

import app.camera2.ShowMessageRunnable;

import app.expansion.ResourceUtils;

import scroll.ScrollToTop;

import app.menu2.SubsetsAction;

public class RemainingFragment extends BaseFragment implements ErrorView, Enableable, ViewCallback, ScrollToTop,
        ViewClickListener, MenuItemListener {

    /**
     * Mode used when no saved state exists; it equals LIST_MODE, so a fresh fragment starts as a
     * list.
     */
    public static final int DEFAULT_MODE = 0;

    private static final int LIST_MODE = 0;

    private static final int GRID_MODE = 1;

    @BindView(R.id.button_toolbar)
    public ViewGroup mButtonToolbar;

    @BindView(R.id.filter_view)
    public ViewGroup mFilterView;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Shared by both adapters as their data source, so either adapter shows the same items and a
     * mode switch needs no reload.
     */
    public EntityItemDataSource holder;

    public EntitiesAdapterNew listAdapter;

    public EntitiesGridAdapter gridAdapter;

    /**
     * A single thread, so submitted ItemClickTasks run one at a time in the order the taps
     * arrived.
     */
    public ExecutorService executor;

    /**
     * Holds LIST_MODE or GRID_MODE. toggleDisplayMode sets it, and showEntities,
     * onMenuItemSelected and onSaveInstanceState read it.
     */
    public int displayMode = DEFAULT_MODE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adapters and holder are built here, before any view exists, so they outlive view
        // recreation. Both adapters report clicks back to this fragment.
        super.onCreate(savedInstanceState);
        executor = Executors.newSingleThreadExecutor();
        holder = new ErrorCallbackHolder();

        // build the adapters
        listAdapter = new EntitiesAdapterNew(getActivity(), Glide.with(getActivity()),
                0);
        listAdapter.dataSource = holder;
        listAdapter.listener = this;
        listAdapter.selectionListener = this;
        gridAdapter = new EntitiesGridAdapter(getActivity(), Glide.with(getActivity()));
        gridAdapter.dataSource = holder;
        gridAdapter.listener = this;
        // this fragment adds items to the options menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        ((ErrorCallbackHolder) holder).detachView();
        // Detaching before the view goes away stops the holder from calling showEntities or the
        // error callbacks on views that are gone.
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        // Runs after onCreateView has attached the view, so the first load can already report to
        // this fragment.
        super.onActivityCreated(outState);
        ((ErrorCallbackHolder) holder).loadEntities(false);
    }

    @Override
    public boolean isEnabled() {
        // Always returns false, whatever the fragment's state.
        Logger.d("onBackButtonPressed...");
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // inflate the menu
        inflater.inflate(R.menu.entities_remaining_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set the view
        View view = inflater.inflate(R.layout.fragment_entities_remaining, container, false);
        // bind the view
        ButterKnife.bind(this, view);
        // bind to the holder
        ((ErrorCallbackHolder) holder).attachView(this);
        // configure toggle filter view
        mFilterView.setVisibility(View.GONE);
        mFilterView.setOnClickListener(new ShowMoreClickListener(this, 1));
        mFilterView.findViewById(R.id.close_button).setVisibility(View.GONE);
        // configure the recycler view
        int displayMode = savedInstanceState != null ? savedInstanceState.getInt("_display_mode", DEFAULT_MODE) : DEFAULT_MODE;
        toggleDisplayMode(displayMode);
        // configure the button toolbar
        boolean reportingEnabled = ResourceUtils.getBoolean(R.bool.entity_reporting);
        boolean toolbarEnabled = ResourceUtils.getBoolean(R.bool.reporting_toolbar_enabled);
        // The toolbar shows only when both resource flags are true; if either is false it is GONE.
        mButtonToolbar.setVisibility(reportingEnabled && toolbarEnabled ? View.VISIBLE : View.GONE);
        mButtonToolbar.findViewById(R.id.report_button).setOnClickListener(new ShowMoreClickListener(this, 1));
        // return the view
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // the menu may not contain the search item
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // findItem returns null when the inflated menu has no search item, so the visibility
        // change is skipped rather than failing.
        if(null != menuItem) {
            menuItem.setVisible(LucidApplication.getInstance().isSearchEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d("onOptionsItemSelected...");
        int id = item.getItemId();
        // show the search view or the bottom menu
        if(id == R.id.action_search) {
            openSearchView();
            return true;
        } else if(id == R.id.action_menu) {
            // Entries go in display order: header, then search and subsets when enabled, then the
            // display-mode toggle last.
            ArrayList menuItems = CaptureStates.logAndCreateList("showBottomMenu...", new Object[0]);
            String headerText = getString(R.string.entities_remaining);
            menuItems.add(new HeaderMenuItem(headerText));
            if(LucidApplication.getInstance().isSearchEnabled()) {
                ActionMenuItem searchMenuItem = new ActionMenuItem(R.id.action_search);
                searchMenuItem.setTitle(getString(R.string.entity_menu_search));
                searchMenuItem.setHint(getString(R.string.entity_menu_search_hint));
                searchMenuItem.setIconId(R.drawable.ic_search_black_24dp);
                menuItems.add(searchMenuItem);
            }
            if(AppConfig.isSubsetsEnabled()) {
                ActionMenuItem subsetMenuItem = new ActionMenuItem(R.id.action_subsets);
                subsetMenuItem.setTitle(getString(R.string.entity_menu_subsets));
                subsetMenuItem.setHint(getString(R.string.entity_menu_subsets_hint));
                subsetMenuItem.setIconId(R.drawable.ic_filter_list_black_24dp);
                menuItems.add(subsetMenuItem);
            }
            // display mode toggle
            ToggleMenuItem toggleMenuItem = new ToggleMenuItem(R.id.toggle_display_mode);
            toggleMenuItem.setTitle(getString(R.string.entity_menu_display_mode));
            toggleMenuItem.setHint(getString(R.string.entity_menu_display_mode_hint));
            // The toggle starts switched on only in grid mode, so flipping it in the sheet yields
            // the other mode in onMenuItemSelected.
            toggleMenuItem.setValue(displayMode == GRID_MODE ? true :  false);
            menuItems.add(toggleMenuItem);
            // show it
            Bundle args = new Bundle();
            args.putParcelableArrayList("_menu_items", menuItems);
            MenuFragment menuFragment = new MenuFragment();
            // The sheet reports picks back to this fragment with code 2001. The "_bottom_menu" tag
            // lets onMenuItemSelected find and dismiss it.
            menuFragment.setTargetFragment(this, 2001);
            menuFragment.setArguments(args);
            menuFragment.show(getParentFragmentManager(), "_bottom_menu");
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreateView under the same key, so the list or grid choice survives
        // recreation.
        outState.putInt("_display_mode", displayMode);
    }

    @Override
    public void onMenuItemSelected(int reqCode, BaseMenuItem menuItem) {
        Logger.d("onMenuItemSelected: %d", reqCode);
        // View type 1 is handled as an ActionMenuItem and type 3 as a ToggleMenuItem. Other types
        // are ignored.
        if(menuItem.getViewType() == 1) {
            Logger.d("hideBottomMenu...");
            Fragment dialogFragment = getParentFragmentManager().findFragmentByTag("_bottom_menu");
            // The sheet is looked up by tag and may already be gone, so it is only dismissed when
            // found.
            if(null != dialogFragment) { ((BottomSheetDialogFragment) dialogFragment).dismiss(); }
            ActionMenuItem actionMenuItem = (ActionMenuItem) menuItem;
            if(actionMenuItem.getActionId() == R.id.action_search) {
                openSearchView();
            }
            else if(actionMenuItem.getActionId() == R.id.action_subsets) {
                Logger.d("openSubsetsView...");
                if(AppConfig.isSubsetsEnabled()) {
                    // Passes the same subset type, 2, that refreshSubsets reads and onViewClicked
                    // sends to SubsetsActivity.
                    new SubsetsAction(getActivity(), (byte) 2)
                            .run();
                }
            }
        }
        else if(menuItem.getViewType() == 3) {
            ToggleMenuItem toggleMenuItem = (ToggleMenuItem) menuItem;
            if(toggleMenuItem.getActionId() == R.id.toggle_display_mode) {
                // Example: toggle switched on gives GRID_MODE (1), toggleDisplayMode stores 1,
                // notifyListAdapter is false, and only gridAdapter refreshes.
                int displayMode = toggleMenuItem.isValue() ? GRID_MODE : LIST_MODE;
                toggleDisplayMode(displayMode);
                boolean notifyListAdapter = this.displayMode == LIST_MODE;
                if(notifyListAdapter) { listAdapter.notifyDataSetChanged(); } else { gridAdapter.notifyDataSetChanged(); }
            }
        }
    }

    @Override
    public void refreshSubsets() {
        Logger.d("updateFilterText...");
        // The filter bar stays hidden unless the key has subsets and at least one id is stored for
        // subset type 2.
        boolean visible = LucidApplication.getInstance().getPlayerKey().hasSubsets();
        // show the active filter
        if(visible) {
            HashSet<Integer> filterIds =
                    (HashSet<Integer>) LucidApplication.getInstance().getPlayerKey().getSubsetIds((byte) 2);
            if(filterIds.size() > 0) {
                // HashSet gives no fixed order, so which subset name comes first is not defined.
                // Example: ids {5, 8, 9} give that name plus a count of 2 others.
                String text = CaptionFormatter.getSubsetName((Integer)filterIds.iterator().next());
                if(filterIds.size() > 1) {
                    text = getString(R.string.item_list_multiple_filters, text, filterIds.size() - 1);
                }
                TextView textView = (TextView) mFilterView.findViewById(R.id.text_view);
                textView.setText(getResources().getString(R.string.item_list_filter, text));
            }
            else { visible = false; }
        }
        // visibility
        mFilterView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEntities(List<EntityItem> entityItems) {
        Logger.d("onLoadEntities...");
        // The list argument is not used; both adapters read from the holder, so only the adapter
        // now installed needs a refresh.
        if(LIST_MODE == displayMode) {
            listAdapter.notifyDataSetChanged();
        }
        else {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewSelected(int reqCode, View view) {
        Logger.d("onItemClicked: %d", reqCode);
        // A row tap and an image tap both queue the same task with the id tagged on the view.
        if(view.getId() == R.id.entity_row_item) {
            int itemId = DatabaseHolder.getIntTag(view, R.id.item_id);
            executor.submit(new ItemClickTask(this, itemId));
        }
        else if(view.getId() == R.id.image_layout) {
            int itemId = DatabaseHolder.getIntTag(view, R.id.item_id);
            executor.submit(new ItemClickTask(this, itemId));
        }
    }

    @Override
    public void onViewClicked(View view) {
        Logger.d("onViewClicked...");
        // Opens subset selection for type 2 only when subsets are enabled; otherwise the tap does
        // nothing.
        if(view.getId() == R.id.filter_view) {
            FragmentActivity activity = getActivity();
            if(AppConfig.isSubsetsEnabled()) {
                Intent subsetsIntent = new Intent(activity, SubsetsActivity.class);
                subsetsIntent.putExtra("_subset_type", (byte) 2);
                Analytics.startActivity(activity, subsetsIntent);
            }
        }
        else if(view.getId() == R.id.image_layout) {
            byte itemType = DatabaseHolder.getByteTag(view, R.id.item_type);
            int itemId = DatabaseHolder.getIntTag(view, R.id.item_id);
            boolean open = AppConfig.getBoolResource(R.bool.thumbnails_open_factsheets);
            // A fact sheet opens only if the resource flag allows it and the item has one; in
            // every other case the gallery is shown.
            if(open && FactsheetUtils.hasFactsheet(itemType, itemId)) {
                openEntityView(itemId);
            }
            else {
                CaptionFormatter.showGallery(getActivity(), itemType, itemId);
            }
        }
        else if(view.getId() == R.id.report_button) {
            Logger.d("openSubmitReport...");
            if(ResourceUtils.getBoolean(R.bool.entity_reporting)) {
                Intent reportIntent = new Intent();
                reportIntent.setAction(getString(R.string.action_intent_name));
                reportIntent.putExtra("_action", getString(R.string.report_post_action_name));
                // add the item id if there's only a single item
                if(((ErrorCallbackHolder) holder).getDataCount() == 1) {
                    EntityItem entityItem = (EntityItem) ((ErrorCallbackHolder) holder).getDataItemAt(0);
                    reportIntent.putExtra("_item_id", entityItem.getId());
                }
                Logger.d("sending broadcast: %s", reportIntent.getAction());
                // A local broadcast reaches only receivers registered in this app process.
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(reportIntent);
            }
        }
    }

    @Override
    public void hideProgress() {
        CaptionFormatter.dismissDialog(getParentFragmentManager(), "_progress_dialog");
    }

    /** Redraws one row of the list on show. */
    public void updatePosition(int position) {
        mRecyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void scrollToTop() {
        Logger.d("scrollToTop...");
        // The cast holds in both modes because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Linear search of the holder by id. An id that is not loaded logs a warning and opens
     * nothing.
     */
    public final void openEntityView(int itemId) {
        Logger.d("openEntityView: %d", itemId);
        ErrorCallbackHolder callbackHolder = (ErrorCallbackHolder) holder;
        EntityItem entityItem = null;
        for(int i = 0; i < callbackHolder.getDataCount(); i++) {
            EntityItem dataItem = (EntityItem) callbackHolder.getDataItemAt(i);
            if(dataItem.getId() == itemId) { entityItem = dataItem; break; }
        }
        if(null == entityItem) {
            Logger.w("null entity for itemId: %d", itemId);
            return;
        }
        // a sub key entry without its own fact sheet
        if(Analytics.isSubKey(entityItem) && !entityItem.hasFactsheet()) {
            // Drops the first seven characters of the comments and keeps the rest as the key name.
            // Comments shorter than seven characters would make substring throw.
            String playerKeyName = entityItem.getComments().substring(7);
            String entityName = entityItem.getName();
            Logger.d("confirmOpenSubKey: %s", playerKeyName);
            // create the dialog fragment arguments
            Bundle args = new Bundle();
            args.putString("_title", "Open Key");
            args.putString("_message", String.format("Do you want to open the key for %s", entityName));
            args.putString("_positive_text", getString(R.string.button_continue));
            args.putString("_negative_text", getString(R.string.button_cancel));
            args.putBoolean("_cancelable", true);
            // handed back to the callback with the request code
            args.putSerializable("_data", playerKeyName);
            args.putInt("_request_code", 1008);
            // create and show it
            ConfirmDialogFragment confirmOpenKey = new ConfirmDialogFragment();
            confirmOpenKey.setArguments(args);
            confirmOpenKey.show(getParentFragmentManager(), "_confirm_dialog");
            return;
        }
        // does it have a fact sheet?
        if(!entityItem.hasFactsheet()) {
            String entityName = entityItem.getName();
            // open the entity on Wikispecies
            if(ResourceUtils.getBoolean(R.bool.entity_open_wikimedia)) {
                String baseUrl = "https://species.wikimedia.org/wiki/";
                String url = baseUrl.concat(entityName);
                // Only spaces are encoded. Example: the name "Oryza sativa" ends the URL in
                // "Oryza%20sativa"; other characters stay as they are.
                url = url.replaceAll(" ", "%20");
                Logger.d("no factsheet, opening url: %s", url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                androidx.databinding.a_2.Y(getActivity(), intent);
            }
            else {
                String message = String.format("%s does not have a fact sheet", entityName);
                // Posted with runOnUiThread, so showing the message also works when this method is
                // not on the UI thread.
                getActivity().runOnUiThread(new ShowMessageRunnable(this,
                                "Sorry",
                                message,
                                1));
            }
            return;
        }
        if(AppConfig.isEntityPager()) {
            // The pager gets only type-0 entities that have fact sheets, in holder order. The
            // tapped id is sent separately as the starting page.
            ArrayList<Integer> itemIds = new ArrayList<>();
            for(int i = 0; i < callbackHolder.getDataCount(); i++) {
                EntityItem anEntityItem = (EntityItem) callbackHolder.getDataItemAt(i);
                if(anEntityItem.getEntityType() == 0) {
                    if(anEntityItem.hasFactsheet()) {
                        itemIds.add(anEntityItem.getId());
                    }
                }
            }
            // build the intent
            Intent intent = new Intent(getActivity(), EntityPagerActivity.class);
            intent.putExtra("_item_id", itemId);
            intent.putIntegerArrayListExtra("_item_ids", itemIds);
            // Started from the activity, so MainActivity receives the 3001 result.
            requireActivity().startActivityForResult(intent,
                    3001);
        }
        else {
            Intent intent = new Intent(getActivity(), EntityActivity.class);
            intent.putExtra("_item_id", itemId);
            requireActivity().startActivityForResult(intent,
                    3001);
        }
    }

    /**
     * Any value other than GRID_MODE is laid out as a list. The field is set first so callers can
     * check it right after.
     */
    public final void toggleDisplayMode(int displayMode) {
        Logger.d("toggleDisplayMode: %d", displayMode);
        this.displayMode = displayMode;
        RecyclerView.Adapter adapter;
        if(GRID_MODE == displayMode) {
            // number of columns for the grid view
            int columnCount = getResources().getInteger(R.integer.entity_grid_number_columns);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
            // Grid mode shows no dividers, so every decoration left by list mode is removed.
            while(mRecyclerView.getItemDecorationCount() > 0) { mRecyclerView.removeItemDecorationAt(0); }
            adapter = gridAdapter;
        }
        else { // list
            int verticalSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.padding_normal);
            // Children are indented by padding_normal only when the resource flag is set;
            // otherwise the horizontal spacing is 0.
            int horizontalSpacing = ResourceUtils.getBoolean(R.bool.entity_list_indent_children)
                    ? ResourceUtils.getDimensionPixelSize(R.dimen.padding_normal) : 0;
            Context context = getActivity();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false));
            // item spacing, added once
            while(mRecyclerView.getItemDecorationCount() > 0) { mRecyclerView.removeItemDecorationAt(0); }
            mRecyclerView.addItemDecoration(new EntityListDivider(getActivity(),
                    verticalSpacing,
                    horizontalSpacing,
                    verticalSpacing));
            adapter = listAdapter;
        }
        // Setting the adapter last makes the view bind with the layout manager and decorations
        // chosen above.
        mRecyclerView.setAdapter(adapter);
    }

    public final void openSearchView() {
        Logger.d("openSearchView...");
        if(LucidApplication.getInstance().isSearchEnabled()) {
            List<Integer> items = new ArrayList<>();
            // Candidate ids are copied only when the key has matches. Sorting puts them in
            // ascending order, e.g. [12, 3, 7] becomes [3, 7, 12].
            if(LucidApplication.getInstance().getPlayerKey().countMatchedEntities() > 0) {
                items.addAll(LucidApplication.getInstance().getPlayerKey().getCandidateEntityIds());
                Collections.sort(items);
            }
            // to open a search view
            Intent intent = new Intent();
            intent.setAction(AppConfig.getSearchActionName());
            // The extra is left out when the list is empty, so the search screen receives no
            // "_item_ids" at all.
            if(ListUtils.isNotEmpty(items)) {
                intent.putIntegerArrayListExtra("_item_ids",
                        new ArrayList<>(items));
            }
            startActivity(intent);
        }
    }

}
