package app.collect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scores of one feature grouped by state: state id -> ids of the entities scored for it.
 */
public class ScoreHolder<K, V> {

    public final Map<K, List<V>> scores;

    /**
     * A capacity below 16 is raised to 16, e.g. 4 gives 16.
     */
    public ScoreHolder(int initialCapacity) {
        scores = new HashMap<>(Math.max(initialCapacity, 16));
    }
}
