/*
 * An RxJava function that wraps each loaded entity in one EntityItem row, emitted as a one-item
 * Observable for use in flatMap.
 */
package callbacks;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.core.model.Entity;

import entities.ErrorCallbackHolder;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Turns a loaded entity into a list row.
 */
public final class EntityMapper implements Function<Entity, Observable<EntityItem>> {

    public final ErrorCallbackHolder presenter;
    public final int kind;

    public EntityMapper(ErrorCallbackHolder presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public Observable<EntityItem> apply(Entity entity) {
        // Observable.just completes right after its one item, so each entity yields exactly one
        // row.
        return Observable.just(new EntityItem(entity));
    }
}
