/*
 * Subscribes a wrapper to source through K. The wrapper forwards a and b unchanged and turns each
 * value it receives into a no-argument downstream.c call, dropping the value.
 */
package app.rx3;

import q9.i_2;
import q9.j_2;

public final class CompletableFromSource<T> extends q9.a_2 {
    public final i_2 source;

    public CompletableFromSource(i_2 observableSource) {
        this.source = observableSource;
    }

    @Override
    public void c(q9.b_2 completableObserver) {
        this.source.K(new CompletableFromSourceObserver<>(completableObserver));
    }

    public static final class CompletableFromSourceObserver<T> implements j_2<T> {
        public final q9.b_2 downstream;

        public CompletableFromSourceObserver(q9.b_2 completableObserver) {
            this.downstream = completableObserver;
        }

        @Override
        public void a(s9.b_2 disposable) {
            this.downstream.a(disposable);
        }

        @Override
        public void b(Throwable th) {
            this.downstream.b(th);
        }

        @Override
        public void c(T t) {
            // Each value triggers downstream.c, so a source giving two values produces two calls.
            this.downstream.c();
        }
    }
}
