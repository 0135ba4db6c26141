/*
 * Acts as an RxJava mapping function, an RxJava consumer and a toolbar menu listener for several
 * presenters and a fragment. The function maps entities to list items, or features to observables
 * of feature items. The consumer shows errors or a posted submission on a view. The menu listener
 * handles image removal in a post fragment and asks for confirmation when images are selected.
 */
package app.camera2;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.dialog.ConfirmDialogFragment;
import entitylist.EntityPresenter;
import app.features.FeaturesPresenter;
import app.features.StatesForFeatureTask;
import app.features2.FeatureItemOps;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import entities.ErrorCallbackHolder;
import entities.ErrorView;
import io.reactivex.Observable;
import logging.Logger;
import app.submissions2.BasePresenter;
import app.submissions2.MvpView;
import app.submissions.SubmissionPresenterCallback;

import org.joda.time.DateTime;

/**
 * Multi-role UI callback: type selects the branch and the class target is cast to.
 */
public final class UiCallbackHandler implements Function<Object, Object>, Consumer<Object>,
        Toolbar.OnMenuItemClickListener {

    // Instance Variables
    public final int type;
    public final Object target;

    public UiCallbackHandler(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object input)
    {
        // Only type 2 maps entities; every other type is taken as a feature mapping, so a
        // mismatched type makes the cast to FeaturesPresenter fail.
        switch (this.type) {
            // Wraps the entity as a list item.
            case 2:
                final EntityPresenter presenter = (EntityPresenter) this.target;
                Entity entity = (Entity) input;

                return new EntityItem(entity);

            default:
                final FeaturesPresenter featuresPresenter =
                        (FeaturesPresenter) this.target;
                Feature feature = (Feature) input;

                FeatureItem item = new FeatureItem(feature);

                // Features of type 1 are combined with a lookup by their id
                if (1 == feature.getFeatureType()) {
                    // The zip emits once, pairing the single item with the callable's value
                    // through STATE_MERGER; fromCallable runs the lookup task only when the result
                    // is subscribed.
                    Observable<FeatureItem> result =
                            Observable.just(item);
                    int entityId = feature.getId();
                    StatesForFeatureTask function =
                            new StatesForFeatureTask(featuresPresenter, entityId);
                    return Observable.zip(
                            result,
                            Observable.fromCallable(function),
                            FeatureItemOps.STATE_MERGER
                    );
                }

                // Both branches return an Observable, so callers can flatten the result the same
                // way for either feature type.
                return Observable.just(item);
        }
    }

    @Override
    public void accept(Object value)
    {
        // Type 3 and the default both take a Throwable but differ in target: type 3 shows the raw
        // message, while the default asks the presenter callback to build the message. Type 5
        // takes a Submission instead.
        switch (this.type) {
            case 3:
                final ErrorCallbackHolder callback =
                        (ErrorCallbackHolder) this.target;
                final Throwable exception = (Throwable) value;

                ((ErrorView) callback.view).showError(
                        exception.getMessage(), exception
                );
                break;

            case 5:
                final BasePresenter presenter =
                        (BasePresenter) this.target;
                final Submission result =
                        (Submission) value;

                // The submit date is stamped with the current time before the view is told, so the
                // view receives the posting time.
                result.submitDate = new DateTime();
                ((MvpView) presenter.view).onSubmissionPosted(result);
                break;

            default:
                final SubmissionPresenterCallback submissionPresenterCallback =
                        (SubmissionPresenterCallback) this.target;
                final Throwable exception1 =
                        (Throwable) value;

                ((MvpView) submissionPresenterCallback.view).showError(
                        submissionPresenterCallback.errorMessage(exception1),
                        exception1
                );
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Target is cast to PostFragment no matter what the type is.
        final PostFragment fragment
                = (PostFragment) this.target;

        // Returning true marks the click as handled; any other menu item returns false, leaving it
        // to other handlers.
        if (item.getItemId() == R.id.action_delete) {
            Logger.log("removeSelectedImages...");

            // When at least one position is selected, removal is not started here and a
            // confirmation dialog is shown instead; when none is selected, doRemoveSelectedImages
            // runs at once.
            if (fragment.selectedPositions.size() > 0) {
                // Ask for confirmation before removing
                ConfirmDialogFragment dialog = ConfirmDialogFragment
                        .newInstance(3002, "Are you sure you want to remove the selected images?");
                // The button labels go into the dialog's arguments under fixed keys before show is
                // called, using the fragment's yes and cancel strings.
                dialog.requireArguments()
                        .putString("_positive_text",
                                fragment.getString(R.string.button_yes)
                        );
                dialog.requireArguments()
                        .putString("_negative_text",
                                fragment.getString(R.string.button_cancel)
                        );
                dialog.show(
                        fragment.getChildFragmentManager(), "confirmRemoveImages"
                );
            } else {
                fragment.doRemoveSelectedImages();
            }
            return true;
        }
        return false;
    }
}
