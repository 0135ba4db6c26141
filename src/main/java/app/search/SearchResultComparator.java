/*
 * Orders search results only by CaptionFormatter.compareResults, which is also the final tie-break
 * in TermCountComparator.
 */
package app.search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;

import captions.CaptionFormatter;

import java.util.Comparator;

public class SearchResultComparator implements Comparator<SearchResult> {
    @Override
    public int compare(SearchResult searchResult, SearchResult searchResult2) {

        int titleCompare = CaptionFormatter.compareResults(searchResult, searchResult2);

        return titleCompare;
    }
}
