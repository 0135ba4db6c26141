package h2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * The project's own lambdas that R8 merged into this class.
 */
public final class c_2 {

    /** Emits each item of a loaded list in turn. */
    public static final Function<Object, Observable<Object>> j = w.k0_2.k;

    /**
     * This class holds only a static field and is never instantiated.
     */
    private c_2() {
    }
}
