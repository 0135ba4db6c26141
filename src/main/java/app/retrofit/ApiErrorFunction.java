package app.retrofit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * CallAdapterFactory's error handler: the call's error goes on wrapped in an
 * ApiException, with the cause kept.
 */
public final class ApiErrorFunction implements Function<Throwable, Observable> {

    public final CallAdapterFactory.RxCallAdapter adapter;

    public ApiErrorFunction(CallAdapterFactory.RxCallAdapter adapter, int kind) {
        this.adapter = adapter;
    }

    @Override
    public Observable apply(Throwable throwable) {
        // Every error becomes an ApiException with UNSET_STATUS; the original throwable stays
        // reachable as its cause.
        return Observable.error(new ApiException(throwable.getMessage(), null, null,
                ApiException.UNSET_STATUS, throwable, adapter.retrofit));
    }
}
