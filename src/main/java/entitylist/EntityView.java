/*
 * Takes the list of discarded entity rows once they have loaded.
 */
package entitylist;

import app.mvp.MvpView;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import java.util.List;

/**
 * The discarded list's view.
 */
public interface EntityView extends MvpView {

    void onEntitiesLoaded(List<EntityItem> items);
}
