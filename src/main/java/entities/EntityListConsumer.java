/*
 * Receives the loaded entity list on success, stores it in the presenter's entities field that
 * backs its data-source methods, and pushes it to the presenter's view.
 */
package entities;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import java.util.List;

public final class EntityListConsumer implements io.reactivex.functions.Consumer {
    public final  ErrorCallbackHolder presenter;
    public final boolean reload;

    public EntityListConsumer(ErrorCallbackHolder presenter, boolean reload) {
        this.presenter = presenter;
        this.reload = reload;
    }

    @Override
    public final void accept(Object o) {
            this.presenter.entities = (List<EntityItem>) o;
            ((ErrorView) this.presenter.view).showEntities(this.presenter.entities);
            // Only a reload started with the progress flag hides the progress indicator; other
            // loads leave the view's progress state untouched.
            if (this.reload) {
                ((ErrorView) this.presenter.view).hideProgress();
            }

    }
}
