package app.search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;

/**
 * The search presenter: runs a query and hands its results to the attached SearchResultsView.
 */
public interface SearchContract {
    /**
     * Results go to the attached SearchResultsView, not back to the caller.
     */
    void search(SearchQuery query);
}
