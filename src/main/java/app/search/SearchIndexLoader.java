/*
 * Reads every search index through the application's database helper when call() runs and returns
 * them in a new list. An SQLException yields an empty list.
 */
package app.search;

import app.di.LucidApplication;

import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SearchIndexLoader implements Callable {
    public final ErrorHandlerHolder presenter;

    @Override
    public final Object call() {

        List<SearchIndex> indices = new ArrayList<>();

        try {
            indices.addAll(LucidApplication.getInstance().getDatabaseHelper().getSearchIndexDao().getSearchIndices());
        } catch (SQLException e) {
        }

        return indices;
    }

    public SearchIndexLoader(ErrorHandlerHolder presenter) {
        super();
        this.presenter = presenter;
    }
}
