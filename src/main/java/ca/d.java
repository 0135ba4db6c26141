/*
 * Adapts a source that signals through c(value) into an e_2. Each value goes to g.g, followed at
 * once by the no-argument c. Errors pass through unchanged. The relay is the handle given to g,
 * and d disposes the upstream handle kept in i.
 */
package ca;

import q9.e_2;
import q9.g_2;
import q9.i_2;
import q9.j_2;

public final class d<T> extends e_2<T> {
    public final i_2 h;

    public d(i_2 h) {
        this.h = h;
    }

    @Override
    public void n(g_2<? super T> g_) {
        h.K(new a_2<>(g_));
    }

    public static final class a_2<T> implements j_2<T>, s9.b_2 {
        public s9.b_2 i;
        public final g_2<? super T> h;

        public a_2(g_2<? super T> h) {
            this.h = h;
        }

        @Override
        public void a(s9.b_2 i1) {
            // The upstream handle is stored, and the relay passed on, only when v9.b_2.f accepts
            // it against the current one.
            if (v9.b_2.f(i, i1)) {
                i = i1;
                h.a(this);
            }
        }

        @Override
        public void b(Throwable e) {
            h.b(e);
        }

        @Override
        public void c(T o) {
            // A single value ends the stream, so g.g always comes before the no-argument c.
            h.g(o);
            h.c();
        }

        @Override
        public void d() {
            i.d();
        }
    }
}
