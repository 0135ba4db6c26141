/*
 * Checks and parses typed numeric conditions into a NumericInputHolder. One pattern accepts a
 * number, optionally preceded by another number and an operator of one or two of the signs < > -
 * =, with at most one space either side of the operator. parseInput turns the operator into a
 * comparison or range, and anything else into equals.
 */
package app.text;

import android.util.Log;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class NumericInputParser {

    /**
     * Groups: 1 is the optional prefix, 2 its number, 3 the operator, 4 the last number; numbers
     * have no sign, so 10-20 splits into 10, -, 20.
     */
    private static final String MATCH_TOKEN = "((\\d*\\.?\\d+)?\\s{0,1}([<>\\-=]{1,2})\\s{0,1})?(\\d*\\.?\\d+)";

    public static Pattern pattern = Pattern.compile(MATCH_TOKEN);

    public static boolean isValidInput(final String input) {
        Log.d("c", "isValidInput: " + input);

        if (StringUtils.isNotEmpty(input)) {

        	// Rejects text made only of other characters, such as abc; mixed text still has to
        	// pass the full match.
        	if (input.matches(("[^\\s\\d\\.\\-<>=]+"))) {
        		return false;
        	}

            Matcher matcher = pattern.matcher(input);
            return matcher.matches();
        }

        return false;
    }

    public static NumericInputHolder parseInput(String value) {
        Log.d("c", "parseInput: " + value);

        NumericInputHolder holder = null;

        if (StringUtils.isNotEmpty(value)) {

            value = value.trim();

            Matcher matcher = pattern.matcher(value);

            if (matcher.matches()) {

                String value1 = "";
                String value2 = matcher.group(4); // second set

                String method = matcher.group(1); // overall token

                // 0 = eq, 1 = lt, 2 = lte, 3 = gt, 4 = gte, 5 = range
                int operation = 0;

                if (method != null) {
                    // Null when no number comes before the operator, so -5 gives a range with a
                    // null first value.
                    value1 = matcher.group(2); // first set

                    String parseMethod = matcher.group(3);
                    Log.d("c", "parseMethod: " + parseMethod);

                    if (StringUtils.isNotEmpty(parseMethod)) {

                        parseMethod = parseMethod.trim();

                        if ("<".equals(parseMethod)) {
                            operation = 1;
                        } else if ("<=".equals(parseMethod)) {
                            operation = 2;
                        } else if (">".equals(parseMethod)) {
                            operation = 3;
                        } else if (">=".equals(parseMethod)) {
                            operation = 4;
                        } else if ("-".equalsIgnoreCase(parseMethod)) {
                            operation = 5;
                        } else {
                            // Signs such as = or >< match the pattern but end here and count as
                            // equals.
                            Timber.w("unrecognised: %s", parseMethod);
                        }
                    }
                }

                // For example >= 3.5 gives gte 3.5 and 2-4 gives range 2, 4; one-sided operators
                // drop the first number, so 1<5 becomes lt 5.
                switch (operation) {
                    case 1: {
                        holder = NumericInputHolder.lt(value2);
                        break;
                    }
                    case 2: {
                        holder = NumericInputHolder.lte(value2);
                        break;
                    }
                    case 3: {
                        holder = NumericInputHolder.gt(value2);
                        break;
                    }
                    case 4: {
                        holder = NumericInputHolder.gte(value2);
                        break;
                    }
                    case 5: {
                        holder = NumericInputHolder.range(value1, value2);
                        break;
                    }

                    default: {
                        holder = NumericInputHolder.eq(value2);
                        break;
                    }

                }
            }
        }

        // Null for empty text or text the pattern rejects.
        return holder;
    }
}
