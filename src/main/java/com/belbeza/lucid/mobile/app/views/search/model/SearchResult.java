/*
 * Holds one entity's search result: its id, a count, and an ordered list of term and count pairs
 * that starts empty. addTermCount appends to that list, while setTermCounts replaces it with the
 * caller's list. The adapter reads the pairs to list the matched terms.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

import app.functional.Pair;

import java.util.ArrayList;
import java.util.List;

public class SearchResult
{
    private List<Pair<String, Integer>> termCounts = new ArrayList<>();

    private final int entityId;
    private final int count;

    public SearchResult(int entityId, int count)
    {
        this.entityId = entityId;
        this.count = count;
    }

    public int getCount()
    {
        return count;
    }

    public int getEntityId()
    {
        return entityId;
    }

    /**
     * Counts only terms with a count above zero: rice 2, leaf 0 and stem 1 give 2.
     */
    public int getTermCount()
    {
        int count = 0;
        for (Pair<String, Integer> pair : termCounts)
        {
            if (pair.second > 0)
            {
                count++;
            }
        }

        return count;
    }

    public List<Pair<String, Integer>> getTermCounts()
    {
        return termCounts;
    }

    public void setTermCounts(List<Pair<String, Integer>> termCounts)
    {
        this.termCounts = termCounts;
    }

    public void addTermCount(String term, int count)
    {
        termCounts.add(new Pair<>(term, count));
    }

    @Override
    public String toString()
    {
        String s = "SearchResult[";
        s += "entityId=" + getEntityId();
        s += ",count=" + getCount();
        s += "]";
        return s;
    }
}
