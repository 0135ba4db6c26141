/*
 * Builds the shared schedulers when this class is first used, by passing supplier Callables to
 * SchedulerHooks.createScheduler. Each supplier returns the scheduler held by its own holder
 * class. Because a nested class is initialised only when first touched, each scheduler is
 * constructed the first time its supplier's call() reads it. Only the I/O and computation results
 * are kept in fields.
 */
package app.scheduler;

import java.util.concurrent.Callable;

import plugins.SchedulerHooks;

import reactive.Scheduler;

import schedulers.ComputationScheduler;
import schedulers.DirectScheduler;
import schedulers.IoWorkScheduler;
import schedulers.SingleScheduler;
import schedulers.TrampolineScheduler;

public final class IoScheduler {

    public static final Scheduler ioScheduler;
    public static final Scheduler computationScheduler;

    static {
        SchedulerHooks.createScheduler(new TrampolineSupplier());
        ioScheduler = SchedulerHooks.createScheduler(new IoSupplier());
        computationScheduler = SchedulerHooks.createScheduler(new ComputationSupplier());
        // reads that only load the shared instance
        DirectScheduler direct = DirectScheduler.INSTANCE;
        DirectScheduler directAgain = DirectScheduler.INSTANCE;
        SchedulerHooks.createScheduler(new SingleSupplier());
    }

    /**
     * Passing a supplier delays construction: the holder, and with it the scheduler, exists only
     * once call() is invoked.
     */
    public static final class IoSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return IoHolder.scheduler;
        }
    }

    public static final class TrampolineSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return TrampolineHolder.scheduler;
        }
    }

    public static final class SingleSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return SingleHolder.scheduler;
        }
    }

    public static final class ComputationSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ComputationHolder.scheduler;
        }
    }

    /**
     * The JVM runs each holder's static initialiser at most once, so every call() on the same
     * supplier returns the same instance.
     */
    public static final class SingleHolder {
        public static final Scheduler scheduler = new SingleScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler scheduler = new ComputationScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler scheduler = new IoWorkScheduler();
    }

    public static final class TrampolineHolder {
        public static final Scheduler scheduler = new TrampolineScheduler();
    }
}
