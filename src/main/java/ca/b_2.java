/*
 * Subscribes to source a with a relay that stores the incoming value or error and then hands
 * itself as a Runnable to b.b, so run later delivers that one outcome downstream. The relay is the
 * handle given downstream. It keeps the upstream handle, then the one returned by b.b, in its own
 * reference, and d calls v9.b_2.a on it.
 */
package ca;

import java.util.concurrent.atomic.AtomicReference;

import q9.h_2;
import q9.i_2;
import q9.j_2;

public final class b_2<T> extends i_2 {
    public final i_2 a;
    public final h_2 b;

    public b_2(i_2 a, h_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void L(j_2<? super T> j_) {
        a.K(new a_2<>(j_, b));
    }

    public static final class a_2<T> extends AtomicReference<s9.b_2> implements j_2<T>, s9.b_2, Runnable {
        public T j;
        public Throwable k;
        public final j_2<? super T> h;
        public final h_2 i;

        public a_2(j_2<? super T> h1, h_2 i1) {
            h = h1;
            i = i1;
        }

        @Override
        public void a(s9.b_2 b_) {
            // The relay is passed downstream only when v9.b_2.e accepts the upstream handle.
            if (v9.b_2.e(this, b_)) {
                h.a(this);
            }
        }

        @Override
        public void b(Throwable k) {
            // The error is stored before scheduling so that run finds it.
            this.k = k;
            v9.b_2.b(this, i.b(this));
        }

        @Override
        public void c(T j1) {
            j = j1;
            v9.b_2.b(this, i.b(this));
        }

        @Override
        public void d() {
            v9.b_2.a(this);
        }

        @Override
        public void run() {
            // A stored error takes precedence, and then the stored value is not delivered.
            Throwable k = this.k;
            if (k != null) {
                h.b(k);
            } else {
                h.c(j);
            }
        }
    }
}
