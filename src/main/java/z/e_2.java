package z;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

/**
 * The project's own static helpers that R8 merged into this class.
 */
public final class e_2 {

    private e_2() {
    }

    /** The ids set in a key's bit set, as a set the caller may keep. */
    public static Set<Integer> q(BitSet ids) {
        Set<Integer> set = new HashSet<>();
        for (int id = ids.nextSetBit(0); id >= 0; id = ids.nextSetBit(id + 1)) {
            set.add(id);
        }
        return set;
    }
}
