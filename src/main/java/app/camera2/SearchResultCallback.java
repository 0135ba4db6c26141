package app.camera2;

import app.search.ErrorHandlerHolder;
import app.search.SearchResultsView;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;

import io.reactivex.functions.Consumer;

/**
 * The search presenter's callbacks on the main thread: type 7 hands the results to the view and
 * ends loading; type 3 reports the error to the view.
 */
public final class SearchResultCallback implements Consumer<Object> {

    public final Object target;
    public final int type;

    public SearchResultCallback(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void accept(Object value) {
        SearchResultsView view = (SearchResultsView) ((ErrorHandlerHolder) target).view;
        // The error branch does not end loading; only results do.
        if (type == 3) {
            Throwable throwable = (Throwable) value;
            // The shown text is the throwable's own message, which can be null.
            view.showError(throwable.getMessage(), throwable);
        } else {
            view.onSearchResults((SearchResults) value);
            view.setLoading(false);
        }
    }
}
