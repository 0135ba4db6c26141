/*
 * Search presenter. On attach it loads all search indices from the database on the computation
 * scheduler. search maps a query on the I/O scheduler and delivers the outcome on the main thread.
 * Both subscriptions go into the presenter's disposables, and results reach this presenter through
 * the callback objects built with it.
 */
package app.search;

import app.camera2.LocationCallback;
import app.camera2.SearchQueryCallback;
import app.camera2.SearchResultCallback;
import app.mvp.BasePresenter;
import app.mvp.MvpView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class ErrorHandlerHolder extends BasePresenter implements SearchContract {

    public List<SearchIndex> indices = new ArrayList<>();

    @Override
    public void attach(MvpView view) {
        // The view must be a SearchResultsView or this cast throws ClassCastException; search
        // casts view the same way.
        super.attach((SearchResultsView)view);

        disposables.add(Observable.fromCallable(new SearchIndexLoader(this))
            .subscribeOn(Schedulers.computation())
            .subscribe(new LocationCallback(this, 6), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));

    }

    public void search(final SearchQuery query) {

        Logger.debug("search: %s", query);
        ((SearchResultsView)view).setLoading(true);

        // Loading is switched on in the caller's thread before the work starts. The map step then
        // runs on the I/O scheduler, and both the success and error callbacks run on the main
        // thread, where the view can be updated.
        disposables.add(Observable.just(query).map(new SearchQueryCallback(this, 4))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResultCallback(this, 7), new SearchResultCallback(this, 3),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }
}
