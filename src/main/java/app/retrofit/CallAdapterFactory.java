package app.retrofit;

import ba.t_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import mc.b_2;
import mc.c_2;
import mc.o_2;

import nc.g_2;

import q9.e_2;

import y3.j_2;

public class CallAdapterFactory extends c_2.a_2 {
    public final g_2 delegateFactory = new g_2(null, false);

    /**
     * Delegates adaptation, then wraps the delegate's result in t_2 with a j_2 that refers back to
     * this adapter.
     */
    public static class RxCallAdapter<R> implements c_2<R, e_2<R>> {
        public final c_2<R, ?> delegate;
        public final o_2 retrofit;

        public RxCallAdapter(o_2 retrofit, c_2<R, ?> defaultCallAdapter) {
            this.retrofit = retrofit;
            this.delegate = defaultCallAdapter;
        }

        @Override
        public Type b() {
            return this.delegate.b();
        }

        @Override
        public e_2<R> a(b_2<R> call) {
            // The cast requires the delegate to produce an e_2.
            e_2 source = (e_2) this.delegate.a(call);
            return new t_2<>(source, new j_2(this, 1), false);
        }
    }

    /**
     * Every requested type gets an adapter; none is declined.
     */
    @Override
    public c_2<?, ?> a(Type type, Annotation[] annotationArr, o_2 retrofit) {
        return new RxCallAdapter<>(retrofit, this.delegateFactory.a(type, annotationArr, retrofit));
    }
}
