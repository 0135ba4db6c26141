package app.features2;

import app.callables.FeatureListCallable;
import app.camera2.ItemsMapper;
import app.camera2.ResultConsumer;
import app.common.EventPayload;
import app.data.StateRepository;
import app.di.LucidApplication;
import app.events.Event;
import app.events.EventBus;
import app.events.EventListener;
import app.features.StateQueryTask;
import app.keyengine.IdentificationKey;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.task.UnselectFeatureTask;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Feature;

import java.sql.SQLException;

/**
 * A {@link BasePresenter} for the {@link FeaturesView}.
 */
public class FeaturesPresenter extends BasePresenter implements SelectionsContract, EventListener {

    @Override
    public void attach(BaseView view) {
        // The presenter listens to four event keys; detach unregisters them, so each attach must
        // be matched by a detach.
        super.attach((FeaturesView) view);
        EventBus.getInstance().register("init_key", this);
        EventBus.getInstance().register("restart_key", this);
        EventBus.getInstance().register("feature_selected", this);
        EventBus.getInstance().register("state_selected", this);
    }

    /**
     * Loads a feature from the database and hands the resulting item to the view.
     */
    public final void loadFeature(int featureId) {

        qc.a_2.a("loadFeature: %d", featureId);

        // The database read runs on the ia.a_2.b scheduler and the result is delivered on
        // r9.a_2.a(); the subscription is added to disposables so it can be cleared with the
        // presenter.
        disposables.c(new ba.k_2<>(new FeatureLoader(featureId))
                .f(new FeatureItemMapper(this, 1))
                .o(ia.a_2.b)
                .k(r9.a_2.a())
                .m(
                        new ResultConsumer(this, 5), new ErrorHandler(this, 1), w9.a_2.b, w9.a_2.c
                )
        );
    }

    /**
     * Loads the list of features from the database and displays them to the user.
     */
    public final void loadFeatures(final boolean scrollToTop) {

        qc.a_2.a("loadFeatures...");

        s9.a_2 disposables = this.disposables;
        q9.i_2 features = new ba.k_2<>(new FeatureListCallable(this, 1))
                .f(ItemsMapper.INSTANCE)
                .f(new FeatureItemMapper(this, 0))
                .p()
                .M(ia.a_2.b);
        q9.h_2 mainScheduler = r9.a_2.a();
        y9.e_2 observer = new y9.e_2<>(new FeaturesLoadedHandler(this, scrollToTop), new ErrorHandler(this, 0));
        try {
            // A NullPointerException from subscribing is rethrown as is; any other failure is
            // reported through c3.p_2.B and wrapped in a NullPointerException with the original as
            // its cause.
            features.K(new ca.b_2.a_2<>(observer, mainScheduler));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            c3.p_2.B(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
        // The observer is tracked only after subscribing succeeds.
        disposables.c(observer);

    }

    /**
     * Maps a {@link Feature} into a {@link FeatureItem} that is ready to be displayed
     * @param feature The {@link Feature} to map
     * @return Returns a {@code q9.e_2} containing a {@link FeatureItem}
     */
    public final q9.e_2<FeatureItem> toFeatureItem(final Feature feature) {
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
                while (f.getGroupId() != -1) {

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
            return q9.e_2.q(ha.a_2.b(new ba.q_2<>(item)),
                    ha.a_2.b(new ba.k_2<>(new StateQueryTask(this, feature.getId(), 1))),
                    FeatureItemOps.FILTER_NO_UID);
        }

        return ha.a_2.b(new ba.q_2<FeatureItem>(item));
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

    /**
     * Handles events that are broadcast using the EventBus
     */
    @Override
    public void onEvent(String key, Event event) {
        // Both init_key and restart_key reload the whole list and scroll to the top.
        if (!"init_key".equals(key) && !"restart_key".equals(key)) {
            if ("feature_selected".equals(key)) {
                EventPayload payload = (EventPayload) event.data;
                int featureId = (Integer) payload.first;
                // The selected flag is only logged; the feature is reloaded either way.
                boolean selected = (Boolean) payload.second;
                qc.a_2.a("handleFeatureSelected: %d:%b", featureId, selected);
                loadFeature(featureId);
            } else if ("state_selected".equals(key)) {
                EventPayload payload = (EventPayload) event.data;
                int stateId = (Integer) payload.first;
                boolean selected = (Boolean) payload.second;
                qc.a_2.a("handleStateSelected: %d:%b", stateId, selected);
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
