/*
 * Forwards every logging call to Timber, where message is a format pattern filled from args.
 * Several aliases share each level: debug, d, log, logDebug and logFormatted go to Timber.d;
 * trace, v and verbose to Timber.v; info and i to Timber.i; warn, w and warning to Timber.w;
 * error, e and logError to Timber.e.
 */
package logging;

import timber.log.Timber;

/**
 * The app's one logger: every name the callers use hands the message to Timber.
 */
public final class Logger {

    /**
     * Private, so the class is never instantiated and every member is used statically.
     */
    private Logger() {
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logDebug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logFormatted(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void trace(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void v(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void w(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warning(String message, Object... args) {
        Timber.w(message, args);
    }

    /**
     * The Throwable overloads hand the exception to Timber ahead of the pattern, so its stack
     * trace is logged along with the formatted message.
     */
    public static void warning(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * Logs the throwable alone, with no message text.
     */
    public static void logException(Throwable t) {
        Timber.e(t);
    }
}
