package app.search;

import androidx.appcompat.widget.SearchView;

import com.belbeza.lucid.mobile.app.views.search.SearchActivity;

/**
 * Keeps the SearchActivity passed at construction.
 */
public class SearchSubmitListener implements SearchView.l_2 {

    public final SearchActivity activity;

    public SearchSubmitListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }
}
