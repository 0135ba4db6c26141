/*
 * Groups the outcome of one search: the query text, a term count, a full match count, the
 * per-entity results and the skipped words. Values are set only by the constructor and read
 * through getters. toString shows the three scalar values and leaves out both lists.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

import java.util.List;

public class SearchResults
{
    private String query;
    private int termCount;
    private int fullMatchCount;
    private List<SearchResult> results;
    private List<String> skippedWords;

    public SearchResults(String query, int termCount, int fullMatchCount, List<SearchResult> results, List<String> skippedWords)
    {
        this.query = query;
        this.termCount = termCount;
        this.fullMatchCount = fullMatchCount;
        this.results = results;
        this.skippedWords = skippedWords;
    }

    public int getFullMatchCount()
    {
        return fullMatchCount;
    }

    public String getQuery()
    {
        return query;
    }

    public List<SearchResult> getResults()
    {
        return results;
    }

    public List<String> getSkippedWords()
    {
        return skippedWords;
    }

    public int getTermCount()
    {
        return termCount;
    }

    @Override
    public String toString()
    {
        String s = "SearchResults[";
        s += "query=" + query;
        s += ",termCount=" + termCount;
        s += ",fullMatchCount=" + fullMatchCount;
        s += "]";
        return s;
    }
}
