/*
 * View contract the search presenter casts its attached view to; it adds result delivery.
 */
package app.search;

import app.mvp.MvpView;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;

public interface SearchResultsView extends MvpView {
    void onSearchResults(SearchResults results);
}
