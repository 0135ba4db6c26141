/*
 * Forwards a submitted SearchView query to SearchActivity.searchQuerySubmit with true and ignores
 * typing.
 */
package app.search;

import androidx.appcompat.widget.SearchView;

import com.belbeza.lucid.mobile.app.views.search.SearchActivity;

public class SearchSubmitListener implements SearchView.OnQueryTextListener {

    public final SearchActivity activity;

    public SearchSubmitListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.searchQuerySubmit(query, true);
        // Returning true tells SearchView the submit is handled, so it skips its default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // False leaves text changes to SearchView's default handling, so no search runs while
        // typing.
        return false;
    }
}
