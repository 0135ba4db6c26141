package app.camera2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Emits each item of a loaded list in turn.
 */
public final class ItemsMapper implements Function<Object, Observable<Object>> {

    public static final ItemsMapper INSTANCE = new ItemsMapper();

    @Override
    @SuppressWarnings("unchecked")
    public Observable<Object> apply(Object items) {
        // The value must be an Iterable, or this throws ClassCastException. An empty list emits
        // nothing and completes.
        return Observable.fromIterable((Iterable<Object>) items);
    }
}
