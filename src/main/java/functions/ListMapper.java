package functions;

import app.di.LucidApplication;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import entitylist.EntityPresenter;

import io.reactivex.functions.Predicate;

import java.util.Set;

/**
 * Keeps the rows of a presenter's list. Kind 2, the discarded list: the entities the session has
 * discarded, with their group parents. The ids are taken once, on the list's worker thread, when the
 * first row is tested.
 */
public final class ListMapper implements Predicate<Object> {

    public final EntityPresenter presenter;
    public final int kind;
    public Set<Integer> discardedIds;

    public ListMapper(EntityPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public boolean test(Object item) {
        // The ids are fetched on the first test and kept for this instance, so later discards need
        // a new ListMapper.
        if (discardedIds == null) {
            discardedIds = LucidApplication.getInstance().getPlayerKey().getDiscardedEntityIdsWithParents(true);
        }
        // Every item must be an EntityItem, or the cast throws.
        return discardedIds.contains(((EntityItem) item).getId());
    }
}
