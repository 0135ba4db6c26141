/*
 * Keeps, for each entity id, a multimap from feature id to state id. increment adds a pair,
 * decrement removes one, and count asks the entity's multimap how many values the feature holds.
 */
package counter;

import app.collect.HashMultimap;

import java.util.HashMap;
import java.util.Map;

/**
 * Per entity, the distinct states (or -1 for a numeric input) of each feature that match it.
 */
public class NestedCounter {

    public final Map<Integer, HashMultimap<Integer, Integer>> counts = new HashMap<>();

    public NestedCounter(int depth) {
    }

    public void increment(int entityId, int featureId, int stateId) {
        HashMultimap<Integer, Integer> features = counts.get(entityId);
        // The entity's multimap is created only on its first increment.
        if (features == null) {
            features = new HashMultimap<>();
            counts.put(entityId, features);
        }
        features.put(featureId, stateId);
    }

    public void decrement(int entityId, int featureId, int stateId) {
        HashMultimap<Integer, Integer> features = counts.get(entityId);
        // Removing from an entity that was never incremented does nothing and leaves no empty
        // entry behind.
        if (features != null) {
            features.remove(featureId, stateId);
        }
    }

    public int count(int entityId, int featureId) {
        HashMultimap<Integer, Integer> features = counts.get(entityId);
        // An entity that was never incremented gives 0, so count(9, 1) on a fresh counter returns
        // 0.
        return features == null ? 0 : features.count(featureId);
    }
}
