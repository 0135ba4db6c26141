package entitylist;

import app.mvp.BasePresenter;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import java.util.List;

/**
 * Holds the discarded entities' rows; its fragment loads them into {@link #items}.
 */
public class EntityPresenter extends BasePresenter<EntityView> implements EntityContract {

    /** Null until the first load. */
    public List<EntityItem> items;

    @Override
    public int getDataCount() {
        // Gives 0 before the first load, while items is still null.
        return items != null ? items.size() : 0;
    }

    @Override
    public EntityItem getDataItemAt(int position) {
        // An out-of-range position gives null instead of throwing, so callers must handle a null
        // row.
        return position >= 0 && position < getDataCount() ? items.get(position) : null;
    }
}
