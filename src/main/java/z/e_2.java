package z;

import java.util.BitSet;
import java.util.Set;

import views.DatabaseHolder;

/**
 * The project's own static helpers that R8 merged into this class.
 */
public final class e_2 {

    private e_2() {
    }

    /** The ids set in a key's bit set, as a set the caller may keep. */
    public static Set<Integer> q(BitSet ids) {
        // Example: bits 2 and 5 set give {2, 5}; an empty bit set gives an empty set.
        return DatabaseHolder.toIdSet(ids);
    }
}
