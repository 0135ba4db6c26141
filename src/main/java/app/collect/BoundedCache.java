package app.collect;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import nb.j_2;

public class BoundedCache implements Cache {

    /**
     * Typed Object because the int constructor may store a HashMap here instead of a j_2.
     */
    public Object store;

    public BoundedCache(int maxsize, long duration, TimeUnit timeUnit) {
        store = new j_2(mb.d.h, maxsize, duration, timeUnit);
    }

    // 1 selects the timed store with the default limits, any other value a plain map
    public BoundedCache(int i) {
        if (i != 1) {
            store = new HashMap<>();
        } else {
            store = new j_2(mb.d.h, 5, 5L, TimeUnit.MINUTES);
        }
    }
}
