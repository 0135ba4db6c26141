/*
 * Computes its value on the first getValue call, using double-checked locking on this instance.
 * The volatile value holds the UNINITIALIZED sentinel until the initializer has run, and the
 * initializer is then dropped.
 */
package app.functional;

import app.check.Preconditions;
import app.init.Initializer;
import app.state.StateRepository;

import java.io.Serializable;

/**
 * Synchronized implementation of {@link Lazy}; the value is computed once by the initializer.
 */
public final class SynchronizedLazy<T> implements Lazy<T>, Serializable {

    public Initializer<? extends T> initializer;
    public volatile Object value;
    public final Object lock;

    /**
     * The lock and flag arguments are ignored.
     */
    public SynchronizedLazy(Initializer<? extends T> initializer, Object lock, int flag) {
        this.initializer = initializer;
        this.value = StateRepository.UNINITIALIZED;
        // the lock argument is not used; this instance serves as the lock
        this.lock = this;
    }


    @Override
    public String toString() {
        // Does not trigger initialization; an unset value prints a fixed notice.
        return this.value != StateRepository.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
    @Override
    public T getValue() {
        Object value = this.value;

        if ((value == StateRepository.UNINITIALIZED)) {
            synchronized (lock) {
                value = this.value;

                // Re-checked under the lock because another thread may have finished initializing
                // while this one waited.
                if ((value == StateRepository.UNINITIALIZED)) {
                    Initializer<? extends T> initializer = this.initializer;

                    Preconditions.requireNotNull(initializer);

                    // If the initializer throws, value stays UNINITIALIZED and the next call tries
                    // again.
                    value = initializer.invoke();
                    this.value = value;
                    // Dropping the initializer once the value is stored lets it be
                    // garbage-collected.
                    this.initializer = null;
                }
            }
        }

        return (T) value;
    }

}
