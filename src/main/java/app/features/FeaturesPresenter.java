/*
 * Presenter for the feature list: attaching a view subscribes it to seven event-bus keys, and
 * onEvent turns those events into reloads, highlights or state displays. loadFeatures runs an Rx
 * chain on the io scheduler that goes from the enabled-feature id set through FeatureQuery and
 * further mapping, collects everything into one list and delivers it on the main thread to
 * FeatureItemsCallback. selectedFeatureId is the state shared across calls: loadFeatures sets it
 * and event reloads reuse it. Subscriptions are added to the base presenter's disposables, and
 * detachView unregisters from the bus.
 */
package app.features;

import app.mvp.BasePresenter;
import app.mvp.MvpView;
import app.di.LucidApplication;
import app.events.Event;
import app.events.EventBus;
import app.events.EventListener;
import app.task.UnselectFeatureTask;
import app.functional.Pair;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import app.camera2.HighlightFeatureConsumer;
import app.camera2.FeatureItemFunction;
import app.camera2.ShowStatesConsumer;

import w.j0;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class FeaturesPresenter extends BasePresenter implements AvailableContract, EventListener {
    /**
     * -1 means no feature chosen, the top level; it also decides whether an event reload shows the
     * loading view first.
     */
    public int selectedFeatureId = -1;

    @Override // app.base.BasePresenter
    public void attachView(MvpView view) {
        // The cast runs before the base attach and any registration, so a view that is not a
        // FeaturesView fails before anything is subscribed.
        super.attachView((FeaturesView) view);
        EventBus.getInstance().register("init_key", this);
        EventBus.getInstance().register("restart_key", this);
        EventBus.getInstance().register("feature_selected", this);
        EventBus.getInstance().register("state_selected", this);
        EventBus.getInstance().register("features_changed", this);
        EventBus.getInstance().register("subsets_changed", this);
        EventBus.getInstance().register("restore_session", this);
    }

    public void loadFeatures(int i, int i2) {
        Timber.d("loadFeatures: %d, feature: %d", Integer.valueOf(i), Integer.valueOf(i2));
        // Stored before the query starts, so a later event reload reopens this same level whether
        // or not this load succeeds.
        this.selectedFeatureId = i;
        // Work runs on Schedulers.io() and results arrive on the main thread; toList gathers all
        // items so the view gets a single update, and i2 is only forwarded for selection after
        // display.
        this.disposables.add(Observable.fromCallable(DefaultSubsetTask.INSTANCE).map(new FeatureQuery(this, i)).flatMap(h2.c_2.j).flatMap(new FeatureItemFunction(this, 4)).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeatureItemsCallback(this, i, i2), new j0(this, 3)));
    }

    public void unselectFeature(int i) {
        ((FeaturesView) this.view).showMessage("Unselecting feature...");
        // The task's listener, a kind-0 FeatureLoadCallback, highlights feature i and hides
        // loading when the task calls it back.
        UnselectFeatureTask unselectFeatureTask = new UnselectFeatureTask(i);
        unselectFeatureTask.listener = new FeatureLoadCallback(this, i, 0);
        unselectFeatureTask.execute(new Void[0]);
    }

    @Override // app.events.EventListener
    public void onEvent(String str, Event event) {
        boolean z;
        boolean z2;
        Timber.v("onEvent: %s", str);
        // z: show the loading view before reloading, z2: reload the feature list
        if ("init_key".equals(str) || "restart_key".equals(str) || "restore_session".equals(str) || "subsets_changed".equals(str)) {
            // Loading view only for a top-level reload; init_key with selectedFeatureId -1 shows
            // it, while with 12 the reload runs without it.
            z = this.selectedFeatureId == -1;
            z2 = true;
        } else if ("subsets_changed".equals(str) || "features_changed".equals(str)) {
            z2 = true;
            z = false;
        } else if ("feature_selected".equals(str)) {
            // The event value must be a Pair of an Integer feature id and a Boolean; other types
            // throw ClassCastException, and the Boolean is only logged.
            Pair pair = (Pair) event.value;
            final int intValue = ((Integer) pair.first).intValue();
            final boolean booleanValue = ((Boolean) pair.second).booleanValue();
            Timber.d("handleFeatureSelected: %d:%b", Integer.valueOf(intValue), Boolean.valueOf(booleanValue));
            // Only the id travels down the chain; with no error handler of its own, errors go to
            // RxJava's missing-error handling.
            this.disposables.add(Observable.just(intValue).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HighlightFeatureConsumer(this, 2), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
            z2 = false;
            z = false;
        } else {
            if ("state_selected".equals(str)) {
                Pair pair2 = (Pair) event.value;
                final int intValue2 = ((Integer) pair2.first).intValue();
                final boolean booleanValue2 = ((Boolean) pair2.second).booleanValue();
                Timber.d("handleStateSelected: %d:%b", Integer.valueOf(intValue2), Boolean.valueOf(booleanValue2));
                this.disposables.add(Observable.just(intValue2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShowStatesConsumer(this, 3), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
            }
            // Any other key neither reloads nor shows loading.
            z2 = false;
            z = false;
        }
        if (z2) {
            Timber.d("onEvent, key: %s - reloading data...", str);
            if (z) {
                ((FeaturesView) this.view).showLoading();
            }
            // -1 as the selection means no feature is marked selected after the reload.
            loadFeatures(this.selectedFeatureId, -1);
        }
        // Checked after the branch logic, so the view hears about subset changes once the reload
        // has been started.
        if ("subsets_changed".equals(str)) {
            ((FeaturesView) this.view).onSubsetsChanged();
        }
    }

    /**
     * Static, letting FeatureQuery, FeatureIdTask and the state tasks reach the database without
     * holding a presenter.
     */
    public static DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    @Override // app.base.BasePresenter
    public void detachView() {
        super.detachView();
        // Runs after super.detachView and pairs with the seven registrations in attachView.
        EventBus.getInstance().unregister(this);
    }
}
