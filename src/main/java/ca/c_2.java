/*
 * Delays subscribing to source a. L first gives the downstream a relay as its handle, then hands
 * the relay as a Runnable to b.b, and only run subscribes the relay to a. Values and errors pass
 * straight through. d calls v9.b_2.a on the relay and disposes its e_2, which keeps the handle
 * returned by b.b.
 */
package ca;

import java.util.concurrent.atomic.AtomicReference;

import q9.h_2;
import q9.i_2;
import q9.j_2;

import v9.e_2;

public final class c_2<T> extends i_2 {
    public final i_2 a;
    public final h_2 b;

    @Override
    public void L(j_2<? super T> j_) {
        a_2 a_ = new a_2<>(j_, a);
        // The downstream gets its handle before the subscription is scheduled, so it holds one
        // even while a is not yet subscribed.
        j_.a(a_);
        s9.b_2 b_ = this.b.b(a_);
        v9.b_2.b(a_.i, b_);
    }

    public c_2(i_2 a, h_2 b) {
        this.a = a;
        this.b = b;
    }

    public static final class a_2<T> extends AtomicReference<s9.b_2> implements j_2<T>, s9.b_2, Runnable {
        public final j_2<? super T> h;
        public final i_2 j;
        public final e_2 i;

        public a_2(j_2<? super T> h1, i_2 j1) {
            h = h1;
            j = j1;
            i = new e_2();
        }

        @Override
        public void a(s9.b_2 b_) {
            v9.b_2.e(this, b_);
        }

        @Override
        public void b(Throwable e1) {
            h.b(e1);
        }

        @Override
        public void c(T o) {
            h.c(o);
        }

        @Override
        public void d() {
            v9.b_2.a(this);
            i.d();
        }

        @Override
        public void run() {
            // The source is subscribed only here, on whatever b runs this Runnable.
            j.K(this);
        }
    }
}
