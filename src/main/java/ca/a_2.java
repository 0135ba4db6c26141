/*
 * Wraps source a so each value is first passed to b.e. If that call throws, the error is logged
 * through CaptionFormatter and sent downstream in place of the value; otherwise the value is
 * forwarded. The other two signals pass straight through.
 */
package ca;

import q9.i_2;
import q9.j_2;

import text.CaptionFormatter;

public final class a_2<T> extends i_2 {
    public final i_2 a;
    public final u9.c_2<? super T> b;

    public a_2(i_2 a1, u9.c_2<? super T> b) {
        a = a1;
        this.b = b;
    }

    @Override
    public void L(j_2<? super T> j_) {
        a.K(new a_3(j_));
    }

    public final class a_3 implements j_2<T> {
        public final j_2<? super T> h;

        public a_3(j_2<? super T> h) {
            this.h = h;
        }

        @Override
        public void a(s9.b_2 b_) {
            h.a(b_);
        }

        @Override
        public void b(Throwable e) {
            h.b(e);
        }

        @Override
        public void c(T o) {
            try {
                a_2.this.b.e(o);
            } catch (Throwable e) {
                CaptionFormatter.logError(e);
                h.b(e);
                // Returning keeps the value from also being delivered after the error.
                return;
            }
            h.c(o);
        }
    }
}
