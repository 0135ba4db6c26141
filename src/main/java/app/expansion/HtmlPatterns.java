/*
 * Precompiles a greedy regex matching from '<' plus a letter to the last '>', newlines included.
 */
package app.expansion;

import java.util.regex.Pattern;

public class HtmlPatterns {

    public static final Pattern HTML_PATTERN = Pattern.compile("<[a-zA-Z][\\s\\S]*>");
}
