package app.camera2;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import entitylist.EntityPresenter;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * A presenter's result for its view: kind 2, the discarded list's rows.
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
        EntityPresenter entityPresenter = (EntityPresenter) presenter;
        entityPresenter.items = (List<EntityItem>) value;
        if (entityPresenter.view != null) {
            entityPresenter.view.onEntitiesLoaded(entityPresenter.items);
        }
    }
}
