/*
 * Holds one suggested word for autocomplete as a final field, printed as Suggestion[word=...].
 */
package app.suggest;

/**
 * Suggested search terms for autocomplete selection
 */
public class SearchSuggestion {
    public final String word;

    public SearchSuggestion(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return "Suggestion[" +
                "word=" + word +
                "]";
    }
}
