/*
 * Subscribes itself to source only when run is called, so whoever executes run decides the thread;
 * b and c pass straight on to downstream.
 */
package app.rx3;

import java.util.concurrent.atomic.AtomicReference;

import v9.e_2;

public final class CompletableSubscribeOnObserver extends AtomicReference<s9.b_2> implements q9.b_2, s9.b_2, Runnable {
    public final q9.b_2 downstream;
    public final q9.a_2 source;
    public final e_2 sequential;

    public CompletableSubscribeOnObserver(q9.b_2 completableObserver, q9.a_2 completable) {
        this.downstream = completableObserver;
        this.source = completable;
        this.sequential = new e_2();
    }

    @Override
    public void a(s9.b_2 disposable) {
        // The incoming disposable is kept in this reference and not passed to downstream.
        v9.b_2.e(this, disposable);
    }

    @Override
    public void b(Throwable th) {
        this.downstream.b(th);
    }

    @Override
    public void c() {
        this.downstream.c();
    }

    @Override
    public void d() {
        v9.b_2.a(this);
        this.sequential.d();
    }

    @Override
    public void run() {
        // Passing this as the observer routes source's calls to a, b and c above.
        this.source.b(this);
    }
}
