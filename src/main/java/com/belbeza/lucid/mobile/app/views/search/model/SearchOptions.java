/*
 * Holds three fixed search flags: match all words, search remaining items, and sort by result
 * count. They are set once in the constructor and read through same-named accessors, with no
 * setters.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

public class SearchOptions
{
    private final boolean matchAllWords;
    private final boolean searchRemainingItems;
    private final boolean sortResultCount;

    public SearchOptions(boolean matchAllWords, boolean searchRemainingItems, boolean sortResultCount)
    {
        this.matchAllWords = matchAllWords;
        this.searchRemainingItems = searchRemainingItems;
        this.sortResultCount = sortResultCount;
    }

    public boolean matchAllWords()
    {
        return matchAllWords;
    }

    public boolean searchRemainingItems()
    {
        return searchRemainingItems;
    }

    public boolean sortResultCount()
    {
        return sortResultCount;
    }
}
