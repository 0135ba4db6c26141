/*
 * Contract for keys mapped to several values, where add only delegates to put.
 */
package app.collect;

import java.util.List;

public interface Multimap<K, V> {

    List<V> get(K key);

    void put(K key, V value);

    default void add(K key, V value) {
        put(key, value);
    }

    int count(K key);

    void clear();

    boolean remove(K key, V value);
}
