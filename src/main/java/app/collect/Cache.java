/*
 * Declares no members and serves only as the type that BoundedCache implements.
 */
package app.collect;

public interface Cache<K, V> {
}
