/*
 * Declares no members and serves only as the type that CountTable implements.
 */
package app.collect;

public interface Table<ROW, COL> {
}
