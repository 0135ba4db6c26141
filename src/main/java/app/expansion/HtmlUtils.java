package app.expansion;

import android.text.Html;
import android.text.Spanned;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.di.LucidApplication;
import app.text.StringUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * HtmlUtils
 */
public class HtmlUtils {
    // Conjunctions, which are never italicized
    public static List<String> conjunctions = new ArrayList<>();

    // Separator words; never italicized, and a capitalized word after one may stop italics
    public static List<String> italicSeparators = new ArrayList<>();

    // Words that stop italics when stopAtTerminator is set
    public static List<String> italicTerminators = new ArrayList<>();

    /**
     * Weak keys let entries vanish once the source string is unreferenced elsewhere; a miss only
     * means recomputing.
     */
    public static Map<String, Spanned> formattedCache = new WeakHashMap<String, Spanned>();

    /* Italics detection options */
    public static final boolean ignoreBrackets = androidx.databinding.a_2.r(LucidApplication.appContext(), R.bool.italics_ignore_brackets);
    public static final boolean ignoreQuotes = androidx.databinding.a_2.r(LucidApplication.appContext(), R.bool.italics_ignore_quotes);
    public static final boolean stopAtSeparatorName = androidx.databinding.a_2.r(LucidApplication.appContext(), R.bool.italics_stop_separator_name);
    public static final boolean stopAtTerminator = androidx.databinding.a_2.r(LucidApplication.appContext(), R.bool.italics_stop_terminator);

    static {
        // Runs at class load, after the option fields above, so the lists are filled before any
        // lookup.
        loadWordList(conjunctions, R.array.conjunctions);
        loadWordList(italicSeparators, R.array.italic_separators);
        loadWordList(italicTerminators, R.array.italic_terminators);
    }

    /**
     * Tells whether the list holds the word, compared in lower case without diacritics or brackets.
     *
     * @return
     */
    public static boolean containsWord(List<String> list, String word) {
        String key = word.toLowerCase();

        // Normalize characters with diacritics to their roots for comparison;
        if (key != null) {
            // Strips accents after decomposition, e.g. "café" becomes "cafe".
            key = Normalizer.normalize(key, Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        }

        // Strip all brackets and quote marks from key:
        key = key.replaceAll("[\\p{Ps}\\p{Pe}]", "");
        // Removes bracket and curly-quote characters, e.g. "(and)" becomes "and"; straight " and '
        // are not in these categories and stay.
        key = key.replaceAll("[\\p{Pi}\\p{Pf}]", "");

        // Matches only if list entries are already lower case without accents or brackets.
        return (list.contains(key));
    }

    /**
     * Detect likely italics in string and return properly formatted Spanned string for display.
     * <p/>
     * Words inside quotes or brackets are left plain when the matching options are set.
     * Results are cached.
     *
     * @param source
     * @return
     */
    public static Spanned italicize(String source) {
        // Check the cache first;
        if (formattedCache.containsKey(source)) {
            return formattedCache.get(source);
        }

        StringBuilder formattedBuffer = new StringBuilder();
        // Split on spaces, to allow bracketed and quoted expressions to be tracked;
        String[] words = source.split(" ");

        // Counts open quotes or brackets; italics apply only at depth zero.
        int depth = 0;
        boolean italicizing = false;
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (StringUtils.isEmpty(word)) {
                continue;
            }

            // Tracking nested parenthetical or quoted expressions;
            boolean opens = ((ignoreQuotes && ((word.charAt(0) == '"') || (word.charAt(0) == '\'')))
                    || (ignoreBrackets && ((word.charAt(0) == '(') || (word.charAt(0) == '['))));
            if (opens) {
                // Raised before the italics check, so the opening word is plain; a word like
                // "(sp.)" opens and closes, leaving only itself plain.
                depth++;
            }

            boolean italics = false;
            // Once italicizing becomes true it stays true, and every later word is plain, because
            // the check below overrides.
            if (!italicizing) {
                if (containsWord(italicSeparators, word)) {
                } else if (containsWord(conjunctions, word)) {
                } else if (containsWord(italicTerminators, word)) {
                    // A terminator is plain; it stops italics for the rest only when
                    // stopAtTerminator is set.
                    italicizing = stopAtTerminator;
                } else if (i <= 1) {
                    // The first two positions are italic unless listed, e.g. both words of "Oryza
                    // sativa".
                    italics = true;
                } else if (containsWord(italicSeparators, words[i - 1])) {
                    // Look for capital letter after known separator word (when enabled);
                    italicizing = (stopAtSeparatorName && Character.isUpperCase(word.charAt(0)));
                    italics = (!italicizing && !Character.isDigit(word.charAt(0)));
                } else {
                    // Else assume italics for all mid-text words between spaces (single spaces only)...
                    italics = true;
                }
            } else {
                italics = true;
            }

            // No italics once a terminator or separator 'proper name' has been encountered
            if (italicizing) {
                italics = false;
            }

            // Track all content for differential formatting;
            if (formattedBuffer.length() > 0) {
                // Words are rejoined with single spaces, so runs of spaces collapse to one.
                formattedBuffer.append(" ");
            }

            italics = (depth <= 0 && italics);
            if (italics) {
                formattedBuffer.append("<i>");
                formattedBuffer.append(word);
                formattedBuffer.append("</i>");
            } else {
                formattedBuffer.append(word);
            }

            // Close parenthetical expressions if needed;
            boolean closes = ((ignoreQuotes && ((word.charAt(word.length() - 1) == '"') || (word.charAt(word.length() - 1) == '\''))) ||
                    (ignoreBrackets && ((word.charAt(word.length() - 1) == ')') || (word.charAt(word.length() - 1) == ']'))));
            // Depth never drops below zero; stray closers are ignored.
            if (closes && depth > 0) {
                depth--;
            }
        }

        // Return appropriately formatted html string;
        Spanned formattedHtml = Html.fromHtml(formattedBuffer.toString());

        // Add to cache and return reformatted;
        formattedCache.put(source, formattedHtml);
        return formattedHtml;
    }

    /**
     * @param list
     * @param resourceId
     */
    public static void loadWordList(List<String> list, int resourceId) {
        String[] resources = LucidApplication.appContext().getResources().getStringArray(resourceId);
        for (String resource : resources) {
            // Allow trailing period to be optional;
            list.add(resource);
            if (resource.endsWith(".")) {
                // A trailing period is optional, e.g. "var." also adds "var".
                list.add(resource.substring(0, resource.length() - 1));
            }
        }
    }
}
