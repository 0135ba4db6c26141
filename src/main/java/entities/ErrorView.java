/*
 * View contract the entity presenter drives: show loaded entities, hide progress after a reload,
 * refresh subsets.
 */
package entities;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import java.util.List;

import app.mvp.MvpView;

public interface ErrorView extends MvpView {
    void refreshSubsets();

    void showEntities(List<EntityItem> entities);

    void hideProgress();
}
