/*
 * Sorts search results by term count from high to low, then by count from high to low, then by
 * CaptionFormatter.compareResults.
 */
package app.search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;

import captions.CaptionFormatter;

import java.util.Comparator;

public class TermCountComparator implements Comparator<SearchResult> {
    @Override
    public int compare(SearchResult searchResult, SearchResult searchResult2) {
        Integer termCount = searchResult2.getTermCount();
        // Comparing the second result with the first reverses the order. If the first has 3 terms
        // and the second has 5, 5.compareTo(3) is positive, so the result with 5 sorts first.
        int termCountCompare = termCount.compareTo(searchResult.getTermCount());

        if(termCountCompare == 0) {

            Integer count = searchResult2.getCount();
            termCountCompare = count.compareTo(searchResult.getCount());

            if(termCountCompare == 0) {
                termCountCompare = CaptionFormatter.compareResults(searchResult, searchResult2);
            }
        }

        return termCountCompare;
    }
}
