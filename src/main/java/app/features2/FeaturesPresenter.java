package app.features2;

import app.callables.FeatureListCallable;
import app.camera2.ItemsMapper;
import app.camera2.ResultConsumer;
import app.functional.Pair;
import app.state.StateRepository;
import app.di.LucidApplication;
import app.events.Event;
import app.events.EventBus;
import app.events.EventListener;
import app.features.StateQueryTask;
import app.keyengine.IdentificationKey;
import app.mvp.BasePresenter;
import app.mvp.MvpView;
import app.task.SelectFeatureTask;
import app.task.SelectStateTask;
import app.task.UnselectFeatureTask;
import app.task.UnselectStateTask;
import app.features.FeatureLoadCallback;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import presenters.StateImagesLoader;
import tasks.UnselectWithDependentsTask;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Feature;

import java.sql.SQLException;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * A {@link BasePresenter} for the {@link FeaturesView}.
 */
public class FeaturesPresenter extends BasePresenter implements SelectionsContract, EventListener {

    @Override
    public void attach(MvpView view) {
        // The presenter listens to five event keys; detach unregisters them, so each attach must
        // be matched by a detach.
        super.attach((FeaturesView) view);
        EventBus.getInstance().register("init_key", this);
        EventBus.getInstance().register("restart_key", this);
        EventBus.getInstance().register("restore_session", this);
        EventBus.getInstance().register("feature_selected", this);
        EventBus.getInstance().register("state_selected", this);
    }

    /**
     * Loads a feature from the database and hands the resulting item to the view.
     */
    public final void loadFeature(int featureId) {

        Timber.d("loadFeature: %d", featureId);

        // The database read runs on the io scheduler and the result is delivered on the main
        // thread; the subscription is added to disposables so it can be cleared with the
        // presenter.
        disposables.add(Observable.fromCallable(new FeatureLoader(featureId))
                .flatMap(new FeatureItemMapper(this, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultConsumer(this, 5), new ErrorHandler(this, 1), Functions.EMPTY_ACTION, Functions.emptyConsumer()
                )
        );
    }

    /**
     * Loads the list of features from the database and displays them to the user.
     */
    public final void loadFeatures(final boolean scrollToTop) {

        Timber.d("loadFeatures...");

        CompositeDisposable disposables = this.disposables;
        Single features = Observable.fromCallable(new FeatureListCallable(this, 1))
                .flatMap(ItemsMapper.INSTANCE)
                .flatMap(new FeatureItemMapper(this, 0))
                .toList()
                .subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new FeaturesLoadedHandler(this, scrollToTop), new ErrorHandler(this, 0));
        try {
            // A NullPointerException from subscribing is rethrown as is; any other failure is
            // reported through RxJavaPlugins.onError and wrapped in a NullPointerException with the
            // original as its cause.
            features.observeOn(mainScheduler).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
        // The observer is tracked only after subscribing succeeds.
        disposables.add(observer);

    }

    /**
     * Maps a {@link Feature} into a {@link FeatureItem} that is ready to be displayed
     * @param feature The {@link Feature} to map
     * @return Returns an {@code Observable} containing a {@link FeatureItem}
     */
    public final Observable<FeatureItem> toFeatureItem(final Feature feature) {
        FeatureItem item = new FeatureItem(feature);

        // Set the feature name.
        String featureName;

        // Priority: the feature's list name, then the parent chain for sub-features, else the
        // plain name.
        if (feature.hasListName()) {
            featureName = feature.getListName();

        } else if (feature.getGroupId() > 0) {
            // This is a sub-feature. Include the parent feature(s).

            StringBuilder name = new StringBuilder();
            name.insert(0, feature.getName());

            // Get to the top of any nested features.
            try {
                Feature f = feature;

                // Loop through and add the parents.
                while (f.getGroupId() > 0) {

                    f = StateRepository.getDatabaseHelper().getFeatureDao().getFeature(f.getGroupId());

                    // Use the list name if available.
                    if (f.hasListName()) {
                        name.insert(0, f.getListName().concat(" > "));
                        // A parent's list name is taken as the full prefix, so no higher parents
                        // are added.
                        break;
                    } else {
                        name.insert(0, f.getName().concat(" > "));
                    }
                }

            } catch (SQLException e) {
                // Keep the parent names collected so far.
            }

            featureName = name.toString();

        } else {
            featureName = feature.getName();
        }

        item.setName(featureName);
        item.setComments(null);

        // Multi-part features are combined with their states.
        if (1 == feature.getFeatureType()) {
            return Observable.zip(Observable.just(item),
                    Observable.fromCallable(new StateQueryTask(this, feature.getId(), 1)),
                    FeatureItemOps.FILTER_NO_UID);
        }

        return Observable.just(item);
    }

    public void unselectFeature(final int featureId) {
        FeaturesView view = (FeaturesView) this.view;
        // Progress stays visible until UnselectCallback removes the feature and hides it.
        view.showProgress("Unselecting feature...");
        // Unselect the feature.
        UnselectFeatureTask task = new UnselectFeatureTask(featureId);
        task.listener = new UnselectCallback(this, featureId);
        task.execute();
    }

    public void selectState(int stateId) {
        SelectStateTask task = new SelectStateTask(stateId);
        task.listener = new ViewStateUpdater(this, stateId);
        task.execute();
    }

    public void unselectState(int stateId) {
        UnselectStateTask task = new UnselectStateTask(stateId);
        task.listener = new RefreshOrUpdateCallback(this, false, stateId);
        task.execute();
    }

    public void unselectStateAndDependents(int stateId) {
        UnselectWithDependentsTask task = new UnselectWithDependentsTask(stateId);
        task.listener = new RefreshOrUpdateCallback(this, true, stateId);
        task.execute();
    }

    public void selectFeature(int featureId, NumericInputHolder input) {
        SelectFeatureTask task = new SelectFeatureTask(featureId, input);
        task.listener = new RefreshOrUpdateCallback(this, true, featureId);
        task.execute();
    }

    /**
     * Loads the images of a state on the io scheduler and shows them in the gallery.
     */
    public void loadStateImages(int stateId) {
        disposables.add(Observable.fromCallable(new StateImagesLoader(stateId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeatureLoadCallback(this, stateId, 1), new ErrorHandler(this, 1)));
    }

    /**
     * Handles events that are broadcast using the EventBus
     */
    @Override
    public void onEvent(String key, Event event) {
        // init_key, restart_key and restore_session reload the whole list and scroll to the top.
        if (!"init_key".equals(key) && !"restart_key".equals(key) && !"restore_session".equals(key)) {
            if ("feature_selected".equals(key)) {
                Pair payload = (Pair) event.value;
                int featureId = (Integer) payload.first;
                // The selected flag is only logged; the feature is reloaded either way.
                boolean selected = (Boolean) payload.second;
                Timber.d("handleFeatureSelected: %d:%b", featureId, selected);
                loadFeature(featureId);
            } else if ("state_selected".equals(key)) {
                Pair payload = (Pair) event.value;
                int stateId = (Integer) payload.first;
                boolean selected = (Boolean) payload.second;
                Timber.d("handleStateSelected: %d:%b", stateId, selected);
                // A state event reloads the feature that owns the state, not the state itself.
                loadFeature(StateRepository.getFeatureIdForState(stateId));
            }
        } else {
            loadFeatures(true);
        }
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getInstance().unregister(this);
    }

    //region Utilities

    public static DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    public static IdentificationKey getFilterState() {
        return LucidApplication.getInstance().getPlayerKey();
    }

    //endregion

}
