package app.logging;

import android.util.Log;

/**
 * A custom {@link timber.log.Timber.Tree} that sends warnings and more severe logs to Logcat.
 * Assertions are sent through {@link Log#wtf(String, String)}.
 */
public class LogTree extends timber.log.Timber.Tree {
    public final int minPriority;

    /**
     * Constructs a new instance of {@code LogTree}.
     */
    public LogTree() {
        // Only priorities at Log.WARN or above pass the filter in isLoggable.
        minPriority = Log.WARN;
    }

    @Override
    public boolean isLoggable(String tag, int priority) {
        return priority >= minPriority;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        // Assertion-level messages go through Log.wtf; other priorities are printed at their own
        // level, and the throwable is never passed to Logcat.
        if (priority == Log.ASSERT) {
            Log.wtf(tag, message);
        } else {
            Log.println(priority, tag, message);
        }
    }
}
