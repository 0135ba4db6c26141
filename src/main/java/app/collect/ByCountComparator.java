/*
 * Orders column keys by their counts in one row of a CountTable, ascending or descending, reading
 * both counts on every comparison.
 */
package app.collect;

import java.util.Comparator;

public class ByCountComparator implements Comparator<Object> {
    public final CountTable table;
    public final boolean ascending;
    public final Object rowKey;

    public ByCountComparator(CountTable table, boolean ascending, Object rowKey) {
        this.table = table;
        this.ascending = ascending;
        this.rowKey = rowKey;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        if (ascending) {
            // Cells missing from the row count as zero, so all such keys compare equal.
            return ((Integer) table.get(rowKey, lhs)).compareTo((Integer) table.get(rowKey, rhs));
        } else {
            // Descending order comes from swapping the operands rather than negating the result.
            return ((Integer) table.get(rowKey, rhs)).compareTo((Integer) table.get(rowKey, lhs));
        }
    }
}
