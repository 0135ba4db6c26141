package app.logging;

import android.util.Log;

/**
 * A custom {@link qc.a_2.b_2} that sends warnings and more severe logs to Logcat.
 * Assertions are sent through {@link Log#wtf(String, String)}.
 */
public class LogTree extends qc.a_2.b_2 {
    public final int minPriority;

    /**
     * Constructs a new instance of {@code LogTree}.
     */
    public LogTree() {
        // Only priorities at Log.WARN or above pass the filter in g.
        minPriority = Log.WARN;
    }

    @Override
    public boolean g(String tag, int priority) {
        return priority >= minPriority;
    }

    @Override
    public void h(int priority, String tag, String message, Throwable throwable) {
        // Assertion-level messages go through Log.wtf; other priorities are printed at their own
        // level, and the throwable is never passed to Logcat.
        if (priority == Log.ASSERT) {
            Log.wtf(tag, message);
        } else {
            Log.println(priority, tag, message);
        }
    }
}
