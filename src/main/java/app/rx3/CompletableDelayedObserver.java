/*
 * Defers the final call to downstream: b and c both hand this object to scheduler.b, and run later
 * forwards either the stored throwable to downstream.b or a plain downstream.c.
 */
package app.rx3;

import java.util.concurrent.atomic.AtomicReference;

import q9.h_2;

public final class CompletableDelayedObserver extends AtomicReference<s9.b_2> implements q9.b_2, s9.b_2, Runnable {
    public final q9.b_2 downstream;
    public Throwable error;
    public final h_2 scheduler;

    public CompletableDelayedObserver(q9.b_2 completableObserver, h_2 scheduler) {
        this.downstream = completableObserver;
        this.scheduler = scheduler;
    }

    @Override
    public void a(s9.b_2 disposable) {
        if (v9.b_2.e(this, disposable)) {
            // Downstream receives this object rather than the incoming one, so its d reaches
            // v9.b_2.a(this).
            this.downstream.a(this);
        }
    }

    @Override
    public void b(Throwable th) {
        this.error = th;
        v9.b_2.b(this, this.scheduler.b(this));
    }

    @Override
    public void c() {
        v9.b_2.b(this, this.scheduler.b(this));
    }

    @Override
    public void d() {
        v9.b_2.a(this);
    }

    @Override
    public void run() {
        Throwable th = this.error;
        if (th != null) {
            // The field is cleared before forwarding, so the throwable is not kept after delivery.
            this.error = null;
            this.downstream.b(th);
            return;
        }
        this.downstream.c();
    }
}
