/*
 * Runs the sources one after another: each completion subscribes the next, the first error goes
 * straight to downstream, and completing past the last source completes downstream. One
 * ConcatInnerObserver per subscriber holds the position, and its sd holds the current inner
 * disposable.
 */
package app.rx3;

import java.util.concurrent.atomic.AtomicInteger;

import v9.e_2;

public final class ConcatCompletable extends q9.a_2 {
    public final q9.a_2[] sources;

    public ConcatCompletable(q9.a_2[] completableArr) {
        this.sources = completableArr;
    }

    public static final class ConcatInnerObserver extends AtomicInteger implements q9.b_2 {
        public final q9.b_2 downstream;
        public int index;
        public final e_2 sd;
        public final q9.a_2[] sources;

        // Subscribes to the next source; the counter keeps completions from recursing.
        public void next() {
            while (this.sd.get() != v9.b_2.DISPOSED) {
                // Only the call that raises the counter from 0 runs the loop; a completion that
                // arrives meanwhile just increments it, and the loop runs another round after
                // decrementAndGet.
                if (getAndIncrement() == 0) {
                    q9.a_2[] completableArr = this.sources;
                    do {
                        if (this.sd.get() != v9.b_2.DISPOSED) {
                            int i = this.index;
                            this.index = i + 1;
                            // With two sources, the rounds use index 0, then 1, then 2, which
                            // equals length and completes; an empty array completes on the first
                            // round.
                            if (i == completableArr.length) {
                                this.downstream.c();
                                return;
                            } else {
                                completableArr[i].b(this);
                            }
                        } else {
                            return;
                        }
                    } while (decrementAndGet() != 0);
                    return;
                }
                return;
            }
        }

        public ConcatInnerObserver(q9.b_2 completableObserver, q9.a_2[] completableArr) {
            this.downstream = completableObserver;
            this.sources = completableArr;
            this.sd = new e_2();
        }

        @Override
        public void a(s9.b_2 disposable) {
            this.sd.a(disposable);
        }

        @Override
        public void b(Throwable th) {
            this.downstream.b(th);
        }

        @Override
        public void c() {
            next();
        }
    }

    @Override
    public void c(q9.b_2 completableObserver) {
        ConcatInnerObserver concatInnerObserver = new ConcatInnerObserver(completableObserver, this.sources);
        // sd goes to downstream before the first subscription, so disposing it stops the loop at
        // its next check.
        completableObserver.a(concatInnerObserver.sd);
        concatInnerObserver.next();
    }
}
