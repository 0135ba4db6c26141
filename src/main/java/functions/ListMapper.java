package functions;

import app.di.LucidApplication;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import entitylist.EntityPresenter;

import io.reactivex.functions.Predicate;

import java.util.Set;

/**
 * Keeps the rows of a presenter's list. Kind 2, the discarded list: the entities the session has
 * discarded, with their group parents. The ids are taken when the list is built.
 */
public final class ListMapper implements Predicate<Object> {

    public final EntityPresenter presenter;
    public final int kind;
    public final Set<Integer> discardedIds;

    public ListMapper(EntityPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
        this.discardedIds = LucidApplication.getInstance().getPlayerKey().getDiscardedEntityIdsWithParents(true);
    }

    @Override
    public boolean test(Object item) {
        return discardedIds.contains(((EntityItem) item).getId());
    }
}
