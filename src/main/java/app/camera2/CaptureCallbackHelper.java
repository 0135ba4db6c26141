/*
 * Adds the camera capture callback that corresponds to a state callback to the given list,
 * unwrapping an existing wrapper rather than adapting it again.
 */
package app.camera2;

import android.hardware.camera2.CameraCaptureSession;

import capture.CameraErrorCallback;
import capture.CameraStateCallback;

import java.util.List;

public final class CaptureCallbackHelper {

    public static void addCallback(CameraStateCallback callback,
                                    List<CameraCaptureSession.CaptureCallback> callbackList
    ) {
        if (callback instanceof CameraErrorCallback) {
            // Error callbacks are rejected with a NullPointerException
            throw null;
        }

        // A wrapper already carries a capture callback, so that one is added directly; every other
        // accepted callback gets a new adapter.
        if (callback instanceof CaptureCallbackWrapper) {
            callbackList.add(
                    ((CaptureCallbackWrapper) callback).captureCallback
            );
        } else {
            callbackList.add( new CaptureCallbackAdapter(callback) );
        }
    }
}
