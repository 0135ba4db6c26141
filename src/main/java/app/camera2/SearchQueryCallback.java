/*
 * Runs one search over the index list held by the target, so that list must be loaded before apply
 * runs. The query is lower-cased and split on anything that is not a letter or digit. For each
 * distinct term, the matching rows' counts are summed per entity and term. Each entity then
 * becomes a result, filtered and sorted by the query's options.
 */
package app.camera2;

import app.di.LucidApplication;
import app.search.ErrorHandlerHolder;
import app.search.SearchResultComparator;
import app.search.TermCountComparator;

import com.belbeza.lucid.mobile.app.views.search.model.SearchMatch;
import com.belbeza.lucid.mobile.app.views.search.model.SearchOptions;
import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The search step (type 4): turns a query into results over the search_index rows the presenter
 * loaded. A term matches the rows whose word is the term and the rows that share their stem (or,
 * when no word is the term, whose stem is the term). A term no row matches is a skipped word.
 */
public final class SearchQueryCallback implements Function<SearchQuery, SearchResults> {

    public final Object target;
    public final int type;

    public SearchQueryCallback(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    /**
     * The matches column of a search_index row: "entityId:count" pairs joined by ';'.
     */
    public static List<SearchMatch> parseMatches(String matches) {
        List<SearchMatch> list = new ArrayList<>();
        // Example: "12:3; 40:1" splits into "12:3" and " 40:1", and trim gives (12,3) and (40,1).
        // A trailing ';' is harmless because split drops trailing empty pieces. An empty string
        // throws NumberFormatException.
        for (String match : matches.split(";")) {
            String[] pair = match.trim().split(":");
            list.add(new SearchMatch(Integer.parseInt(pair[0]), Integer.parseInt(pair[1])));
        }
        return list;
    }

    @Override
    public SearchResults apply(SearchQuery query) {
        List<SearchIndex> indices = ((ErrorHandlerHolder) target).indices;
        SearchOptions options = query.getOptions();
        // With searchRemainingItems, only entities still in the player key's candidate set are
        // counted; otherwise remaining stays null and every entity counts.
        Set<Integer> remaining = options.searchRemainingItems()
                ? LucidApplication.getInstance().getPlayerKey().getCandidateEntityIds() : null;

        List<String> terms = new ArrayList<>();
        List<String> skippedWords = new ArrayList<>();
        // entity id -> term -> occurrences
        Map<Integer, Map<String, Integer>> counts = new TreeMap<>();
        // Example: "Leaf-blast, LEAF 2" gives "leaf", "blast", "leaf", "2"; a leading separator
        // would give an empty first piece, which is skipped below.
        for (String term : query.getQuery().toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            // A repeated term is handled only once, whether it was matched or skipped.
            if (term.isEmpty() || terms.contains(term) || skippedWords.contains(term)) continue;
            Set<String> stems = new HashSet<>();
            for (SearchIndex index : indices) {
                if (term.equals(index.getWord()) && index.hasStem()) stems.add(index.getStem());
            }
            // When no row has the term as its word, the term itself is tried as a stem, so a query
            // word that is a stem still finds its rows.
            if (stems.isEmpty()) stems.add(term);

            boolean indexed = false;
            for (SearchIndex index : indices) {
                // Example: for term "blasts" with stem "blast", the row for "blasted" also matches
                // if that row's stem is "blast".
                if (!term.equals(index.getWord()) && !stems.contains(index.getStem())) continue;
                // Set before the candidate filter, so a term whose hits all fall outside the
                // candidates still counts as a term, not as a skipped word.
                indexed = true;
                for (SearchMatch match : parseMatches(index.getMatches())) {
                    if (remaining != null && !remaining.contains(match.getEntityId())) continue;
                    Map<String, Integer> termCounts = counts.get(match.getEntityId());
                    if (termCounts == null) counts.put(match.getEntityId(), termCounts = new LinkedHashMap<>());
                    Integer count = termCounts.get(term);
                    // Counts add up over every row a term matched; rows giving entity 12 counts of
                    // 3 and 2 for "leaf" store 5.
                    termCounts.put(term, (count == null ? 0 : count) + match.getCount());
                }
            }
            (indexed ? terms : skippedWords).add(term);
        }

        List<SearchResult> results = new ArrayList<>();
        int fullMatchCount = 0;
        for (Map.Entry<Integer, Map<String, Integer>> entry : counts.entrySet()) {
            int total = 0;
            for (int count : entry.getValue().values()) total += count;
            SearchResult result = new SearchResult(entry.getKey(), total);
            // Every indexed term is added in query order, with 0 where this entity had no count.
            for (String term : terms) {
                Integer count = entry.getValue().get(term);
                result.addTermCount(term, count == null ? 0 : count);
            }
            // With no indexed terms, counts is empty, so no results are built and fullMatchCount
            // stays 0.
            boolean fullMatch = result.getTermCount() == terms.size();
            if (fullMatch) fullMatchCount++;
            if (fullMatch || !options.matchAllWords()) results.add(result);
        }
        // Collections.sort is stable, so results the comparator ranks equal stay in ascending
        // entity id order.
        Collections.sort(results, options.sortResultCount()
                ? new TermCountComparator() : new SearchResultComparator());
        // The results carry the query text as typed, not lower-cased, along with the number of
        // indexed terms and the number of full matches.
        return new SearchResults(query.getQuery(), terms.size(), fullMatchCount, results, skippedWords);
    }
}
