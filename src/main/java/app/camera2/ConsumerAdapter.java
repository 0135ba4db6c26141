/*
 * Casts presenter according to kind, so kind must match the object passed in. Kind 2 needs an
 * EntityPresenter, and any other kind needs a BasePresenter, or the cast throws
 * ClassCastException. Every kind other than 2 and 4 takes the image-removal branch.
 */
package app.camera2;

import app.post.ui.GalleryImageListener;
import app.submissions2.BasePresenter;
import app.submissions2.MvpView;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import entitylist.EntityPresenter;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * A presenter's result for its view: kind 2, the discarded list's rows; kind 4, a failed post of
 * the submission; kind 5, an image removed from the post.
 */
public final class ConsumerAdapter implements Consumer<Object> {

    public final Object presenter;
    public final int kind;

    public ConsumerAdapter(Object presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        if (kind == 2) {
            EntityPresenter entityPresenter = (EntityPresenter) presenter;
            // The list is stored on the presenter before the null-view check, so it is kept even
            // when no view is attached to be told.
            entityPresenter.items = (List<EntityItem>) value;
            if (entityPresenter.view != null) {
                entityPresenter.view.onEntitiesLoaded(entityPresenter.items);
            }
            return;
        }
        BasePresenter basePresenter = (BasePresenter) presenter;
        // With no view attached, results for kinds other than 2 are dropped, not kept.
        if (basePresenter.view == null) {
            return;
        }
        if (kind == 4) {
            // For kind 4, value must be a Throwable; the view gets the presenter's message for it
            // together with the throwable itself.
            Throwable throwable = (Throwable) value;
            ((MvpView) basePresenter.view).onSubmissionError(basePresenter.getErrorMessage(throwable), throwable);
        } else {
            ((GalleryImageListener) basePresenter.view).onRemoveImage((GalleryImage) value);
        }
    }
}
