/*
 * Wraps the RxJava2 call adapter that Retrofit would otherwise use, so that every Observable it
 * adapts gets an error handler. get builds the delegate for the same return type and annotations,
 * and RxCallAdapter reports the delegate's response type and converts its calls.
 */
package app.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class CallAdapterFactory extends CallAdapter.Factory {
    public final RxJava2CallAdapterFactory delegateFactory = RxJava2CallAdapterFactory.create();

    /**
     * Delegates adaptation, then resumes the delegate's errors with an ApiErrorFunction that refers back to
     * this adapter.
     */
    public static class RxCallAdapter<R> implements CallAdapter<R, Observable<R>> {
        public final CallAdapter<R, ?> delegate;
        public final Retrofit retrofit;

        public RxCallAdapter(Retrofit retrofit, CallAdapter<R, ?> defaultCallAdapter) {
            this.retrofit = retrofit;
            this.delegate = defaultCallAdapter;
        }

        @Override
        public Type responseType() {
            // Returning the delegate's type keeps Retrofit converting the response body to what
            // the delegate expects.
            return this.delegate.responseType();
        }

        @Override
        public Observable<R> adapt(Call<R> call) {
            // The cast requires the delegate to produce an Observable.
            Observable source = (Observable) this.delegate.adapt(call);
            // Errors from the request stream are passed to ApiErrorFunction, and the stream it
            // returns takes the place of the failed one.
            return source.onErrorResumeNext(new ApiErrorFunction(this, 1));
        }
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        return new RxCallAdapter<>(retrofit, this.delegateFactory.get(type, annotationArr, retrofit));
    }
}
