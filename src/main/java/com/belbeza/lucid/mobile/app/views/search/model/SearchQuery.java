/*
 * Pairs the query text with its SearchOptions; both are fixed at construction and only read
 * afterwards.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

public class SearchQuery
{
    private final String query;
    private final SearchOptions options;

    public SearchQuery(String query, SearchOptions options)
    {
        this.query = query;
        this.options = options;
    }

    public SearchOptions getOptions()
    {
        return options;
    }

    public String getQuery()
    {
        return query;
    }
}
