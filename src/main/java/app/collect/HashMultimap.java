/*
 * Maps each key to a hash set of values, so putting an equal value twice stores it once. get hands
 * back a fresh list copy, and its order follows the set's iteration.
 */
package app.collect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HashMultimap<K, V> implements Multimap<K, V> {

    public Map<K, Set<V>> map = new HashMap<>();

    @Override
    public List<V> get(K key) {
        // An unknown key gives an empty list, never null, and changing the returned list never
        // touches the stored set.
        if (!map.containsKey(key)) return new ArrayList<>();

        List<V> values = new ArrayList<>();
        values.addAll(map.get(key));

        return values;
    }

    @Override
    public void put(K key, V value) {
        Set<V> values = map.get(key);
        if (values == null) {
            values = new HashSet<>();
            map.put(key, values);
        }
        values.add(value);
    }

    @Override
    public int count(K key) {
        int count = 0;

        if (map.containsKey(key)) {
            count = map.get(key).size();
        }

        return count;
    }

    @Override
    public void clear() {
        // Iterates a copy of the keys while clearing each value set, then removes every key.
        for (K key : new ArrayList<>(map.keySet())) {
            Set<V> values = map.get(key);
            if (values != null) {
                values.clear();
            }
        }
        map.clear();
    }

    @Override
    public boolean remove(K key, V value) {
        if (map.containsKey(key)) {
            // Removing the last value leaves an empty set under the key, so count then returns 0
            // while the key stays in the map.
            return map.get(key).remove(value);
        }
        return false;
    }
}
