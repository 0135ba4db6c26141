/*
 * Future step that takes a Boolean flag. When the flag is true it registers a waiter for a
 * matching capture result on the session's result dispatcher. When it is false it returns an
 * already completed null future.
 */
package app.camera2;

import futures.FutureFunction;
import futures.FutureHelpers;

public final class CaptureSessionAsyncFunction
        implements FutureFunction {

    public final CaptureSessionManager.CaptureSessionState sessionHolder;

    public CaptureSessionAsyncFunction(CaptureSessionManager.CaptureSessionState holder) {
        this.sessionHolder = holder;
    }

    @Override
    public final b6.a_2 apply(Object input)
    {
        final CaptureSessionManager.CaptureSessionState state = this.sessionHolder;
        final Boolean enabled = (Boolean) input;
        b6.a_2 future;
        // Unboxing the flag means a null input throws NullPointerException here.
        if (enabled) {
            // Wait for a matching capture result within the current timeout
            long timeout = state.timeout;
            CaptureResultCheck check = new CaptureResultCheck(state, 0);
            CaptureSessionManager.ResultWaiter waiter =
                    new CaptureSessionManager.ResultWaiter(timeout, check);
            // The waiter joins the dispatcher's listener list so incoming results can reach it,
            // and its future is returned without blocking.
            state.control.resultDispatcher.listeners.add(waiter);
            future = waiter.future;
        } else {
            future = FutureHelpers.completed(null);
        }
        return future;
    }
}
