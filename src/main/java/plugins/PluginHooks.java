/*
 * Global hooks: createScheduler runs a factory and rejects a null result, onAssembly hands its
 * argument back unchanged, and onError prints an error and passes it to the current thread's
 * uncaught-exception handler.
 */
package plugins;

import errors.Exceptions;

import java.util.Objects;
import java.util.concurrent.Callable;

import core.FeatureFuture;
import core.Scheduler;

import exceptions.MissingBackpressureException;
import exceptions.ProtocolViolationException;
import exceptions.UndeliverableException;

public final class PluginHooks {

    public static Scheduler createScheduler(Callable<Scheduler> schedulerCallable) {
        try {
            Scheduler scheduler = schedulerCallable.call();
            // The NullPointerException from a null result is caught just below and goes through
            // Exceptions.wrapOrThrow like any error the callable throws.
            Objects.requireNonNull(scheduler, "Scheduler Callable result can't be null");
            return scheduler;
        } catch (Throwable ex) {
            throw Exceptions.wrapOrThrow(ex);
        }
    }


    public static <T> FeatureFuture<T> onAssembly(FeatureFuture<T> onlyCurrent) {
        // Identity hook: the same instance comes back with no change.
        return onlyCurrent;
    }


    public static void onError(Throwable impactedFeatures) {
        if (impactedFeatures == null) {
            impactedFeatures = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            // other error types are wrapped before being handed to the thread's handler
            boolean j = (impactedFeatures instanceof MissingBackpressureException || impactedFeatures instanceof IllegalStateException || impactedFeatures instanceof NullPointerException || impactedFeatures instanceof IllegalArgumentException || impactedFeatures instanceof ProtocolViolationException);
            // The five listed types pass through as they are, e.g. an IllegalStateException; any
            // other, e.g. an IOException, is wrapped in UndeliverableException.
            if (!j) {
                impactedFeatures = new UndeliverableException(impactedFeatures);
            }
        }

        impactedFeatures.printStackTrace();
        Thread currentThread = Thread.currentThread();
        // The handler is the thread's own or else its thread group, so it is non-null for the
        // running thread, and it runs synchronously on the calling thread.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, impactedFeatures);
    }
}
