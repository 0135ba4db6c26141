package w;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * The project's own lambdas that R8 merged into this class.
 */
public final class k0_2 {

    /** Emits each item of a loaded list in turn. */
    @SuppressWarnings("unchecked")
    public static final Function<Object, Observable<Object>> k = list -> Observable.fromIterable((Iterable<Object>) list);

    /**
     * Not instantiable; the function is static and holds no state.
     */
    private k0_2() {
    }
}
