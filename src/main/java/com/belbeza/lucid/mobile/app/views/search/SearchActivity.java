/*
 * Runs a search screen whose SearchView reports query text to a SearchSubmitListener built on this
 * activity, and whose results come back from an ErrorHandlerHolder presenter through
 * onSearchResults into a SearchResultsAdapter. searchQuerySubmit clears the list and asks the
 * presenter to search with the current option flags. The shared state is lastQuery and three
 * option flags. They start from boolean resources, survive recreation through the instance-state
 * bundle, and are changed by toggles in a bottom-sheet MenuFragment, which re-run the last query
 * when a value really changes. onCreate must bind views before wiring the presenter, adapter and
 * listeners, and onDestroy detaches the presenter.
 */
package com.belbeza.lucid.mobile.app.views.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BaseActivity;
import app.mvp.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.input.ClickListener;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;
import com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter;
import com.belbeza.lucid.mobile.app.views.search.model.SearchOptions;
import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.search.SearchResultsView;

import app.di.AppConfig;
import app.di.LucidApplication;

import decoration.SpacingItemDecoration;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import app.listeners.ViewClickListener;

import logging.Logger;

import app.expansion.ResourceUtils;

import app.search.ErrorHandlerHolder;
import app.menu.MenuItemListener;
import app.search.SearchSubmitListener;

import app.text.StringUtils;

import app.state.StateRepository;

import app.util.ListUtils;

import views.DatabaseHolder;

public class SearchActivity extends BaseActivity
        implements MenuItemListener, SearchResultsView, ViewClickListener {

    /**
     * Being final, it must be assigned exactly once, which the static initializer below does.
     */
    public static final int DEFAULT_VALUE;


    @BindView(R.id.search_toolbar)
    public ViewGroup mSearchToolbar;

    @BindView(R.id.search_view)
    public SearchView mSearchView;

    @BindView(R.id.back_button)
    public ImageButton mBackButton;

    @BindView(R.id.options_button)
    public ImageButton mOptionsButton;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;


    /**
     * Created and attached in onCreate and detached in onDestroy, so it may only be used between
     * those two calls.
     */
    public ErrorHandlerHolder presenter;
    public SearchResultsAdapter adapter;

    /**
     * Set from each results callback, from an ACTION_VIEW intent, or from saved state; may be
     * null, and every reader checks emptiness with StringUtils.isNotEmpty first.
     */
    public String lastQuery;
    /**
     * Resource values give the defaults at construction; onCreate overwrites them from the saved
     * bundle, and onMenuItemSelected overwrites them from the menu toggles.
     */
    public boolean matchAllWords = ResourceUtils
            .getBoolean(R.bool.search_match_all_words);

    public boolean searchRemainingItems = ResourceUtils
            .getBoolean(R.bool.search_search_remaining_items);

    public boolean sortResultCount = ResourceUtils
            .getBoolean(R.bool.search_sort_result_count);


    static {
        DEFAULT_VALUE = 0;
    }


    @Override
    public void onSearchResults(SearchResults results) {
        Logger.debug("onSearchResults: %s", results);

        // Records the query the results belong to, so a later re-query or highlight uses what was
        // actually searched.
        lastQuery = results.getQuery();
        adapter.setResults(results.getQuery(),
                results.getSkippedWords(), results.getResults());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_search_new);

        // Binding must come first, because every annotated view field is still null until this
        // call returns.
        ButterKnife.bind(this, getWindow().getDecorView());
        // Attaching this activity as the view lets the presenter call back onSearchResults and
        // setLoading.
        presenter = new ErrorHandlerHolder();
        ((ErrorHandlerHolder) presenter).attachView(this);

        adapter = new SearchResultsAdapter(this,
                Glide.with(this));
        adapter.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The same pixel value is passed for both spacing arguments.
        int m = ResourceUtils.getDimensionPixelSize(R.dimen.padding_normal);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(this, m, m));
        mRecyclerView.setAdapter(adapter);

        // Keys match those written in onSaveInstanceState; each flag falls back to its resource
        // default when its key is absent.
        if (savedInstanceState != null) {
            lastQuery = savedInstanceState.getString(
                    "_last_query");
            matchAllWords = savedInstanceState.getBoolean(
                    "_match_all_words", ResourceUtils
                    .getBoolean(R.bool.search_match_all_words));
            searchRemainingItems = savedInstanceState.getBoolean(
                    "_search_remaining_items", ResourceUtils
                    .getBoolean(R.bool.search_search_remaining_items));
            sortResultCount = savedInstanceState.getBoolean(
                    "_sort_result_count", ResourceUtils
                    .getBoolean(R.bool.search_sort_result_count));
        }

        Logger.debug("setupSearchView...");

        SearchManager searchManager =
                (SearchManager) getSystemService(
                        SEARCH_SERVICE);

        // Links the SearchView to this activity's searchable configuration, so submitted searches
        // are sent as search intents to this component.
        mSearchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

        // Keeps the search field expanded instead of collapsing it to an icon.
        mSearchView.setIconifiedByDefault(false);

        mSearchView.setQueryHint(getString(R.string.hint_search));

        mSearchView.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                | android.text.InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        // ORs into the existing IME options; the no-extract and no-fullscreen flags keep the field
        // itself visible while typing in landscape.
        mSearchView.setImeOptions(
                mSearchView.getImeOptions() | EditorInfo.IME_ACTION_SEARCH |
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                        EditorInfo.IME_FLAG_NO_FULLSCREEN);

        mSearchView.setOnQueryTextListener(
                new SearchSubmitListener(this));

        // Reaches the SearchView's inner text field to recolor it; the null check covers a layout
        // where that id is absent.
        EditText editText = mSearchView.findViewById(R.id.search_src_text);

        if (editText != null) {
            editText.setTextColor(getResources().getColor(
                    R.color.textColorPrimary));

            editText.setHintTextColor(getResources().getColor(
                    R.color.textColorSecondary));
        }

        mBackButton.setOnClickListener(new app.listeners2.ViewClickListener(this, 1));

        mOptionsButton.setOnClickListener(new ClickListener(this, 4));
        // Handles the launching intent once views and listeners exist; an ACTION_VIEW intent only
        // sets lastQuery, which onResume then submits.
        handleIntent(getIntent());
    }


    @Override
    public void onViewClicked(View view) {
        Logger.debug("onViewClicked...");

        if (view.getId() == R.id.result_item) {
            StateRepository.hideKeyboard(mSearchView);

            // The entity id is read from a tag stored on the clicked row view.
            int itemId = DatabaseHolder.getIntTag(view,
                    R.id.item_id);

            Logger.debug("openEntityViewer: %d", itemId);
            // In pager mode the pager gets every entity id currently in the adapter, in list
            // order, together with the clicked id to start on.
            if (AppConfig.isEntityPager()) {
                ArrayList<Integer> ids = new ArrayList<>();

                for (int i = 0; i < adapter.getDataCount(); i++) {
                    ids.add(adapter.getDataItemAt(i).getEntityId());
                }

                Intent intent = new Intent(this,
                        EntityPagerActivity.class);

                intent.putExtra("_item_id", itemId);
                intent.putIntegerArrayListExtra("_item_ids", ids);

                // Pass search query to activity for highlighting...
                if (ResourceUtils
                        .getBoolean(R.bool.search_highlight_results)) {
                    // A null or empty lastQuery becomes "", and otherwise it is lowercased, so
                    // "Leaf Blast" is passed as "leaf blast".
                    String query = StringUtils.isNotEmpty(lastQuery)
                            ? lastQuery.toLowerCase() : "";

                    Logger.debug("highlighting query: %s", query);
                    intent.putExtra("_search_query", query);
                }

                startActivity(intent);
            } else {
                Intent intent = new Intent(this, EntityActivity.class);
                intent.putExtra("_item_id", itemId);

                // Pass search query to activity for highlighting...
                if (ResourceUtils
                        .getBoolean2(R.bool.search_highlight_results)) {
                    String query = StringUtils.isNotEmpty(lastQuery)
                            ? lastQuery.toLowerCase() : "";

                    Logger.debug("highlighting query: %s", query);
                    intent.putExtra("_search_query", query);
                }

                startActivity(intent);
            }
        } else if (view.getId() == R.id.show_more) {
            adapter.showMore();
        } else if (view.getId() == R.id.back_button) {
            Logger.debug("onViewClicked: back_button");

            onBackPressed();
        } else if (view.getId() == R.id.options_button) {
            Logger.debug("onViewClicked: options_button");

            focusSearchView(false);

            // The button toggles the menu: it shows the menu when no fragment has the
            // "_bottom_menu" tag, and otherwise dismisses the one found; the keyboard is hidden in
            // both cases.
            if (!(getSupportFragmentManager()
                    .findFragmentByTag("_bottom_menu") != null)) {
                showOptionsMenu();
            } else {
                DialogFragment menu = (DialogFragment) getSupportFragmentManager()
                        .findFragmentByTag("_bottom_menu");
                if (menu != null) {
                    menu.dismiss();
                }
            }
        }
    }


    @Override
    public void setLoading(boolean show) {
        // Only logs; no progress indicator is shown.
        Logger.debug("showLoading: %b", show);
    }


    @Override
    public void onMenuItemSelected(int i, BaseMenuItem baseMenuItem) {
        Logger.debug("onMenuItemSelected: %d", i);

        boolean requery = false;

        // View type 3 is a toggle item
        if (baseMenuItem.getViewType() == 3) {
            ToggleMenuItem menuItem = (ToggleMenuItem)
                    baseMenuItem;

            if (menuItem.getActionId() ==
                    R.id.menu_item_search_all_words) {
                // Example: matchAllWords is true and the toggle reports false, so requery becomes
                // true and the flag becomes false.
                requery = matchAllWords != menuItem.isValue();
                matchAllWords = menuItem.isValue();
            } else if (menuItem.getActionId() ==
                    R.id.menu_item_search_remaining_items) {
                requery = searchRemainingItems != menuItem.isValue();
                searchRemainingItems = menuItem.isValue();
            } else if (menuItem.getActionId() ==
                    R.id.menu_item_sort_result_count) {
                requery = sortResultCount != menuItem.isValue();
                sortResultCount = menuItem.isValue();
            }
        }

        if (requery) {
            // Re-runs the last query with the keyboard left alone; if lastQuery is empty,
            // searchQuerySubmit only clears the list.
            searchQuerySubmit(lastQuery, false);
        }
    }


    @Override
    public void onDestroy() {
        ((BasePresenter) presenter).detachView();
        super.onDestroy();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.debug("onNewIntent: %s", intent);
        handleIntent(intent);
    }


    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("onResume...");
        if (StringUtils.isNotEmpty(lastQuery)) {
            // Passing true also submits the query, so returning to the screen repeats the last
            // search.
            mSearchView.setQuery(lastQuery, true);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("_last_query", lastQuery);
        outState.putBoolean("_match_all_words", matchAllWords);
        outState.putBoolean("_search_remaining_items",
                searchRemainingItems);
        outState.putBoolean("_sort_result_count",
                sortResultCount);
    }


    /**
     * The list is cleared before every search, so stale results never sit beside a new query, and
     * an empty query leaves the list empty. Surrounding whitespace is trimmed, so "  rice blast "
     * is searched as "rice blast". The remaining-items option is sent only while hasMultipleItems
     * is true. The finally block hides the keyboard when requested, even if the search call
     * throws.
     */
    public final void searchQuerySubmit(String query, boolean hideIme) {
        Logger.debug("searchQuerySubmit: %s", query);

        try {
            adapter.setDataItems(null, null,
                    new ArrayList<SearchResult>());

            if (StringUtils.isNotEmpty(query)) {
                boolean sri = hasMultipleItems() &&
                        searchRemainingItems;
                ((ErrorHandlerHolder) presenter).search(new SearchQuery(query.trim(),
                        new SearchOptions(matchAllWords,
                                sri, sortResultCount)));
            }
        } finally {
            if (hideIme) {
                focusSearchView(false);
            }
        }
    }


    public final void focusSearchView(boolean focus) {
        Logger.debug("focusSearchView: %b", focus);

        if (focus) {
            mSearchView.requestFocus();
            StateRepository.showKeyboard(mSearchView);
        } else {
            // Unfocusing also hides the search field's close button and the keyboard.
            mSearchView.clearFocus();

            setSearchCloseVisible(false);
            StateRepository.hideKeyboard(mSearchView);
        }
    }


    public final void handleIntent(Intent intent) {
        Logger.debug("handleIntent, action: %s", intent.getAction());
        // For ACTION_SEARCH the query is only logged and lastQuery is not changed.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(
                    SearchManager.QUERY);

            Logger.debug("search, query: %s", query);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String query = intent.getData().getLastPathSegment();

            Logger.debug("view, query: %s", query);

            // The last path segment of the data URI is normalized and kept as the query that
            // onResume will submit.
            lastQuery = ListUtils.normalize(query);
        }
    }


    public final boolean hasMultipleItems() {
        // True when selectionCount is greater than zero; this gates both the remaining-items
        // toggle and the option sent with each search.
        return LucidApplication.getInstance()
                .getPlayerKey().selectionCount > 0;
    }


    private void showOptionsMenu() {
        Logger.debug("showOptionsMenu....");

        // The menu lists a header, the all-words toggle, the remaining-items toggle only when
        // hasMultipleItems is true, and the sort toggle. Each toggle's id matches a branch in
        // onMenuItemSelected, and each starts from the current flag value.
        ArrayList<BaseMenuItem> items = new ArrayList<>();
        items.add(new HeaderMenuItem(getString(R.string.search_options)));

        ToggleMenuItem m1 = new ToggleMenuItem(R.id.menu_item_search_all_words);

        m1.setValue(matchAllWords);
        m1.setTitle(getString(R.string.search_menu_all_words));
        m1.setHint(getString(R.string.search_menu_all_words_hint));

        items.add(m1);
        if (hasMultipleItems()) {
            ToggleMenuItem m2 = new ToggleMenuItem(R.id.menu_item_search_remaining_items);

            m2.setValue(searchRemainingItems);
            m2.setTitle(getString(R.string.search_menu_remaining_items));
            m2.setHint(getString(R.string.search_menu_remaining_items_hint));

            items.add(m2);
        }

        ToggleMenuItem m3 = new ToggleMenuItem(R.id.menu_item_sort_result_count);

        m3.setValue(sortResultCount);
        m3.setTitle(getString(R.string.search_menu_sort_results));
        m3.setHint(getString(R.string.search_menu_sort_results_hint));

        items.add(m3);

        Bundle args = new Bundle();
        args.putParcelableArrayList("_menu_items", items);

        MenuFragment menu = new MenuFragment();

        menu.setArguments(args);
        // This tag is the one onViewClicked looks up to decide between showing the menu and
        // dismissing it.
        menu.show(getSupportFragmentManager(),
                "_bottom_menu");
    }


    public final void setSearchCloseVisible(boolean b) {
        // Looks up the SearchView's inner close button by id and does nothing if it is not found.
        ImageView image = mSearchView.findViewById(R.id.search_close_btn);

        if (image != null) {
            image.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

}
