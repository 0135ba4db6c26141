/*
 * Keeps integer counts in a two-level hash map keyed by row, then column, where reading a missing
 * cell gives zero. add and increment read a cell through get, add to it and write it back through
 * put.
 */
package app.collect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CountTable<ROW, COL> implements Table<ROW, COL> {

    public Map<ROW, Map<COL, Integer>> counts = new HashMap<>();

    public int get(ROW row, COL col) {
        int count = 0;

        if (!counts.containsKey(row)) return count;

        Map<COL, Integer> colCounts = counts.get(row);
        if (colCounts != null && colCounts.containsKey(col)) {
            count = colCounts.get(col);
        }

        return count;
    }

    /**
     * The row's inner map is created on its first write, so get never sees a row with a null map
     * from this method.
     */
    public void put(ROW row, COL col, int count) {
        Map<COL, Integer> colCounts = counts.get(row);
        if (colCounts == null) {
            colCounts = new HashMap<>();
            counts.put(row, colCounts);
        }
        colCounts.put(col, count);
    }

    public int add(ROW row, COL col, int count) {
        int current = get(row, col);
        // There is no overflow check, so adding 1 to Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        current = current + count;

        put(row, col, current);

        return current;
    }

    public int increment(ROW row, COL col) {
        return add(row, col, 1);
    }

    public void clear() {
        // Loops over a copy of the row keys while emptying each inner map, then drops the rows
        // themselves.
        for (ROW row : new ArrayList<>(counts.keySet())) {
            Map<COL, Integer> colCounts = counts.get(row);
            colCounts.clear();
        }

        counts.clear();
    }
}
