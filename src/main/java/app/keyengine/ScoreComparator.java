package app.keyengine;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders feature ids by their best-feature cost, lowest (the most even split) first, as
 * IdentificationKey.getDifferences does.
 */
public class ScoreComparator implements Comparator<Integer> {

    public final IdentificationKey key;
    public final Map<Integer, Double> scores;

    public ScoreComparator(IdentificationKey key, Map<Integer, Double> scores) {
        this.key = key;
        this.scores = scores;
    }

    @Override
    public int compare(Integer lhs, Integer rhs) {
        // An id missing from scores unboxes a null Double and throws NullPointerException, so
        // every compared id needs a score.
        return Double.compare(scores.get(lhs), scores.get(rhs));
    }
}
