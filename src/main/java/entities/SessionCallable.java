/*
 * Shared stateless Callable that loads the session from the application's player key with true;
 * loadEntities starts its Rx chain with it.
 */
package entities;

import app.di.LucidApplication;

import java.util.concurrent.Callable;

public final class SessionCallable implements Callable {
    public static final SessionCallable INSTANCE = new SessionCallable();

    @Override
    public final Object call() {
        return LucidApplication.getInstance().getPlayerKey().loadSession(true);
    }
}
