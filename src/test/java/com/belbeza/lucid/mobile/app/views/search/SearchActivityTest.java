/*
 * Tests the search screen against the sample key that the LoadedKey rule provides. The search
 * helper opens the screen the way the app does, through the implicit search action, then waits for
 * the indices to load and submits the query. The rows helper forces a layout so the list creates
 * its row views, and reads each result row's entity tag and match text. The tests cover result
 * order and opening an entity, the "remaining only" filter after a state is selected, a word
 * missing from the index, the "action:search" link, and the suggestion provider.
 */
package com.belbeza.lucid.mobile.app.views.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.di.AppConfig;
import app.di.LoadedKey;
import app.di.LucidApplication;
import app.navigation.ActionUrlHandler;

import com.belbeza.lucid.mobile.app.ui.Screens;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;
import com.belbeza.mobile.ricedoctor_assam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search over the shipped sample key's search_index: "spots" is indexed for 2 brown spot (2) and
 * 1 rice blast (1); state 31 (spindle-shaped lesions) leaves only rice blast.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Loads the sample key for each test; the expected ids, match texts and state 31 all depend on
     * it.
     */
    @Rule
    public final LoadedKey loaded = new LoadedKey();
    private final LucidApplication app = LucidApplication.getInstance();

    /** Opens the screen through the implicit search action (as the Remaining page does) and submits a query. */
    private SearchActivity search(String query) throws Exception {
        // The implicit action is resolved to the declared activity, then made explicit with
        // setClassName so Robolectric can build it while the action stays on the intent.
        Intent intent = new Intent(AppConfig.getSearchActionName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                intent.setClassName(app, info.activityInfo.name)).setup().get();
        // Submitting before the presenter has loaded its indices would search nothing.
        Screens.await(() -> !activity.presenter.indices.isEmpty(), 5000);
        // Passing true submits the query, not just sets the text.
        activity.mSearchView.setQuery(query, true);
        Screens.await(() -> activity.adapter.hasSearchTerm(), 5000);
        return activity;
    }

    /** The rows shown: entity id and match text. */
    private static List<String> rows(SearchActivity activity) throws Exception {
        // A RecyclerView creates no child views until it is laid out; the 5000-pixel height leaves
        // room for every row of these small result sets.
        activity.mRecyclerView.measure(0, 0);
        activity.mRecyclerView.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.mRecyclerView.getChildCount(); i++) {
            View row = activity.mRecyclerView.getChildAt(i);
            // Only result rows count; the list also holds a row of another kind at position 0, the
            // one that shows the skipped words.
            if (row.getId() == R.id.result_item) {
                // Gives lines such as "2 2 matches; spots (2)", which is the entity id followed by
                // its match-count text.
                rows.add(row.getTag(R.id.item_id) + " " + ((TextView) row.findViewById(R.id.match_count)).getText());
            }
        }
        return rows;
    }

    @Test
    public void queryListsMatchesAndOpensEntityWithQuery() throws Exception {
        SearchActivity activity = search("spots");
        // Entity 2, with two hits, is listed before entity 1, with one.
        assertEquals(Arrays.asList("2 2 matches; spots (2)", "1 1 match; spots (1)"), rows(activity));

        // Child 0 is the non-result row, so child 1 is the first result, entity 2; the opened
        // intent carries both its id and the query.
        activity.mRecyclerView.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("_item_id", -1));
        assertEquals("spots", opened.getStringExtra("_search_query"));
    }

    @Test
    public void remainingOnlyDropsDiscardedEntity() throws Exception {
        // The state is selected before the screen opens, so the "remaining only" filter has
        // something to drop.
        app.getPlayerKey().selectState(31);
        SearchActivity activity = search("spot");
        // Without the filter, both entities are still listed.
        assertEquals(2, rows(activity).size());

        // A toggle item is built and passed in directly, standing in for a tap on the menu entry.
        ToggleMenuItem toggle = new ToggleMenuItem(R.id.menu_item_search_remaining_items);
        toggle.setValue(true);
        activity.onMenuItemSelected(0, toggle);
        // Filtering is asynchronous, so the test polls until one result is left.
        Screens.await(() -> activity.adapter.getDataCount() == 1, 5000);
        assertEquals(Arrays.asList("1 1 match; spot (1)"), rows(activity));
    }

    @Test
    public void wordNotInIndexIsSkipped() throws Exception {
        // "zinc" is found and "rust" is not: the search still gives one result and names the
        // skipped word.
        SearchActivity activity = search("zinc rust");
        // Called only to lay out the list so its first child exists.
        rows(activity);
        TextView skipped = activity.mRecyclerView.getChildAt(0).findViewById(R.id.skipped_words);
        assertEquals("Not found: rust", skipped.getText().toString());
        assertEquals(1, activity.adapter.getDataCount());
    }

    @Test
    public void actionSearchLinkOpensSearch() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A true return means the link was handled; the screen start may come later, so the test
        // polls for it.
        assertTrue(ActionUrlHandler.handleActionUrl(activity, "action:search"));
        // A one-element array lets the lambda below store the intent it finds.
        Intent[] opened = new Intent[1];
        Screens.await(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
        assertEquals(SearchActivity.class.getName(), opened[0].getComponent().getClassName());
        // The link opens the search screen with "_on_start" set to true.
        assertTrue(opened[0].getBooleanExtra("_on_start", false));
    }

    @Test
    public void providerSuggestsWordsForPrefix() {
        // The suggestion path ends with the prefix typed so far, here "bl".
        Cursor cursor = app.getContentResolver().query(Uri.parse("content://"
                + app.getString(R.string.search_authority) + "/search_suggest_query/bl"), null, null, null, null);
        List<String> words = new ArrayList<>();
        while (cursor.moveToNext()) words.add(cursor.getString(cursor.getColumnIndex("suggest_intent_data")));
        // Both indexed words starting with "bl" come back, in this order.
        assertEquals(Arrays.asList("blast", "blight"), words);
    }
}
