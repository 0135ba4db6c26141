/*
 * An RxJava mapping step that turns a set of entity ids into the matching entities, fetched
 * through the entity DAO of the database that DatabaseHolder returns.
 */
package callbacks;

import com.belbeza.lucid.mobile.core.model.Entity;

import entities.ErrorCallbackHolder;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Set;

import views.DatabaseHolder;

/**
 * Loads the entities with the given ids from the key's database.
 */
public final class LocationCallback implements Function<Set<Integer>, List<Entity>> {

    public final ErrorCallbackHolder presenter;
    public final int kind;

    public LocationCallback(ErrorCallbackHolder presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public List<Entity> apply(Set<Integer> entityIds) throws Exception {
        return DatabaseHolder.getDatabase().getEntityDao().getEntities(entityIds);
    }
}
