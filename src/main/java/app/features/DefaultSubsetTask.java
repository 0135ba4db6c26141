/*
 * Stateless Callable, shared through INSTANCE, that turns the application player key's enabled
 * features into an id set; loadFeatures starts its Rx chain with it.
 */
package app.features;

import app.di.LucidApplication;

import java.util.concurrent.Callable;

public final class DefaultSubsetTask implements Callable {
    public static final DefaultSubsetTask INSTANCE = new DefaultSubsetTask();

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return views.DatabaseHolder.toIdSet(LucidApplication.getInstance().getPlayerKey().enabledFeatures);
    }
}
