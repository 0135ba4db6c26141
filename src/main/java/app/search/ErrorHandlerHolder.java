package app.search;

import app.camera2.FragmentResultCallback;
import app.camera2.LocationCallback;
import app.camera2.SearchQueryCallback;
import app.camera2.SearchResultCallback;
import app.mvp.BasePresenter;
import app.mvp.MvpView;
import app.scheduler.IoScheduler;

import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import functions.Actions;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import mainthread.MainScheduler;
import observables.FeatureCallbackWrapper;
import observables.ImmediateResult;
import observables.ResultWrapper;

public class ErrorHandlerHolder extends BasePresenter implements SearchContract {

    public List<SearchIndex> indices = new ArrayList<>();

    @Override
    public void attach(MvpView view) {
        // The view must be a SearchResultsView; any other MvpView fails this cast.
        super.attach((SearchResultsView)view);

        // Indices load on the computation scheduler as soon as a view attaches; the subscription
        // is kept in disposables.
        disposables.add(new FeatureCallbackWrapper<>(new SearchIndexLoader(this))
            .subscribeOn(IoScheduler.computationScheduler)
            .subscribe(new LocationCallback(this, 6), Actions.defaultErrorHandler, Actions.emptyAction, Actions.emptyConsumer));

    }

    /**
     * The view is set loading before the query runs; work runs on the io scheduler and results
     * arrive on the main thread.
     */
    public void search(final SearchQuery query) {

        Logger.debug("search: %s", query);
        ((SearchResultsView)view).setLoading(true);

        disposables.add(new ResultWrapper<>(new ImmediateResult<>(query), new SearchQueryCallback(this, 4))
                .subscribeOn(IoScheduler.ioScheduler)
                .observeOn(MainScheduler.mainThread())
                .subscribe(new SearchResultCallback(this, 7), new FragmentResultCallback(this, 3),
                        Actions.emptyAction, Actions.emptyConsumer));
    }
}
