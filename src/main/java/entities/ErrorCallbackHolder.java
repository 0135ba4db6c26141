/*
 * Presenter that loads entity items off the main thread and delivers them to an ErrorView, while
 * serving them through the EntityItemDataSource methods. attach registers it on the EventBus for
 * six session and entity keys, and detach unregisters it. Each matching event restarts
 * loadEntities. Successful results reach EntityListConsumer, which writes the entities field that
 * getDataCount and getDataItemAt read. Errors go to UiCallbackHandler.
 */
package entities;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import callbacks.EntityMapper;
import callbacks.LocationCallback;
import app.camera2.UiCallbackHandler;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import app.events.Event;
import app.events.EventBus;
import app.events.EventListener;

import java.util.List;

import logging.Logger;

import app.mvp.BasePresenter;
import app.mvp.MvpView;

import w.k0_2;

/**
 * Presenter that loads the entity items and reloads them on session events.
 *
 */

public class ErrorCallbackHolder extends BasePresenter implements EntityItemDataSource, EventListener {

    /**
     * Stays null until the first successful load; EntityListConsumer replaces it with each new
     * result list.
     */
    public List<EntityItem> entities;

    @Override
    public void attach(MvpView mvpView) {
        super.attach((ErrorView) mvpView);

        // The six keys registered here are exactly the ones onEvent reacts to, so a new key must
        // be added in both places.
        EventBus.getInstance().registerListener("init_key", this);
        EventBus.getInstance().registerListener("restart_key", this);
        EventBus.getInstance().registerListener("restore_session", this);
        EventBus.getInstance().registerListener("subsets_changed", this);
        EventBus.getInstance().registerListener("entities_discarded", this);
        EventBus.getInstance().registerListener("entities_restored", this);
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getInstance().unregisterListener(this);
    }

    /**
     * Loads the entities and passes them to the view.
     *
     * @param reload if true, {@link ErrorView#hideProgress()} is called
     *               after the results are displayed
     */
    public final void loadEntities(boolean reload){
        Logger.i("loadEntities...");
        // The session loads through SessionCallable on the io scheduler, then passes through
        // LocationCallback, k0_2.k and EntityMapper, and is collected into one list that is
        // observed on the main thread, so EntityListConsumer can touch the view. The subscription
        // is kept in disposables.
        disposables.add(
                Observable.fromCallable(SessionCallable.INSTANCE)
                        .map(new LocationCallback(this, 4))
                        .flatMap(k0_2.k)
                        .flatMap(new EntityMapper(this, 4))
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EntityListConsumer(this, reload),
                            new UiCallbackHandler(this, 3)));

    }

    @Override
    public int getDataCount() {
        // Returns -1, not 0, while no load has completed, so callers can tell "not loaded" from
        // "loaded but empty".
        return entities!=null ? entities.size() : -1;
    }

    @Override
    public EntityItem getDataItemAt(int position) {
        return position>=0 && position< entities.size() ? entities.get(position) : null;
    }

    @Override
    public void onEvent(String key, Event ev) {
        Logger.d("onEvent: %s", key);

        boolean reloadData = false;
        boolean showProgress = false;

        // These four keys reload with the progress flag set. The discard and restore keys reload
        // without it. For example, "entities_discarded" ends in loadEntities(false), so
        // hideProgress is never called. Any other key does nothing.
        if ("init_key".equals(key) || "restart_key".equals(key) || "restore_session".equals(key)
                || "subsets_changed".equals(key)) {
            reloadData = true;
            showProgress = true;
        }

        else if ("entities_discarded".equals(key) || "entities_restored".equals(key)) {
            reloadData = true;
        }

        if (reloadData) {
            Logger.i("onEvent, key: %s - reloading data...", key);
            loadEntities(showProgress);
        }

        // A subset change also asks the view to refresh its subsets right away, before the
        // asynchronous reload has delivered new entities.
        if ("subsets_changed".equals(key)) {
            ((ErrorView) view).refreshSubsets();
        }
    }
}
