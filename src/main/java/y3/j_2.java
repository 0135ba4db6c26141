package y3;

import app.retrofit.ApiException;
import app.retrofit.CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * CallAdapterFactory's error handler (an R8 lambda class): the call's error goes on wrapped in an
 * ApiException, with the cause kept.
 */
public final class j_2 implements Function<Throwable, Observable> {

    public final CallAdapterFactory.RxCallAdapter adapter;

    public j_2(CallAdapterFactory.RxCallAdapter adapter, int kind) {
        this.adapter = adapter;
    }

    @Override
    public Observable apply(Throwable throwable) {
        // No status is known for a failed call, so UNSET_STATUS is used; the original throwable
        // stays the cause.
        return Observable.error(new ApiException(throwable.getMessage(), null, null,
                ApiException.UNSET_STATUS, throwable, adapter.retrofit));
    }
}
