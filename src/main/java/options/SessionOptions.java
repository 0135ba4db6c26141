package options;

import app.di.LucidApplication;

import io.reactivex.functions.Predicate;

/**
 * Passes items only while the key session is ready.
 */
public final class SessionOptions implements Predicate<Object> {

    public static final SessionOptions INSTANCE = new SessionOptions();

    @Override
    public boolean test(Object item) {
        // Read for every item, so the filter follows the key's readiness as it changes.
        return LucidApplication.getInstance().getPlayerKey().keyReady;
    }
}
