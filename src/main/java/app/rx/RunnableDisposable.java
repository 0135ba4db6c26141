/*
 * Wraps a Runnable as a Disposable that runs it at most once, on the first dispose; a null
 * reference marks it disposed.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable extends AtomicReference<Runnable> implements Disposable {

    public RunnableDisposable(Runnable action) {
        super(action);
    }


    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet hands the action to only one of several concurrent callers, so it runs
            // once.
            Runnable action = getAndSet(null);
            if (action != null) {
                action.run();
            }
        }
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + (get() == null) + ", " + this.get() + ")";
    }

}
