/*
 * Future step that checks a capture result against a request id and switches the shared session
 * state to its fallback timeout when the check passes. It then hands the result to the state's
 * result handler and returns what that produces.
 */
package app.camera2;

import android.hardware.camera2.TotalCaptureResult;

import futures.FutureFunction;

public final class CaptureResultFunction
        implements FutureFunction {

    public final CaptureSessionManager.CaptureSessionState sessionHolder;
    public final int requestId;

    public CaptureResultFunction(final CaptureSessionManager.CaptureSessionState holder,
                                  final int requestId
    ) {
        this.sessionHolder = holder;
        this.requestId = requestId;
    }

    @Override
    public final b6.a_2 apply(Object input)
    {
        final CaptureSessionManager.CaptureSessionState state = this.sessionHolder;
        // The input must be a TotalCaptureResult or the cast throws ClassCastException.
        final TotalCaptureResult result = (TotalCaptureResult) input;
        if (CaptureSessionManager.checkResult(this.requestId, result)) {
            state.timeout = CaptureSessionManager.CaptureSessionState.FALLBACK_TIMEOUT;
        }
        return state.resultHandler.handle(result);
    }
}
