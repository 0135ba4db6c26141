/*
 * Runs one of three deferred actions on a stored target, chosen by the integer type given at
 * construction. Type 0 notifies a camera state callback. Type 1 completes, with null, the
 * completer handle held in an atomic reference. Any other type marks a capture session inactive
 * and clears its capture flags. The target is cast in each branch, so it must match the type or
 * run throws ClassCastException.
 */
package app.camera2;

import capture.CameraStateCallback;
import concurrent.FutureAdapter;
import database.CaptureSessionAccess;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public final class ActionRunnable implements Runnable {

    // Instance Variables
    public final int type;
    public final Object target;

    public ActionRunnable(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final CameraStateCallback stateCallback =
                        (CameraStateCallback) this.target;

                stateCallback.notifyCallback();
                break;

            case 1:
                final AtomicReference<FutureAdapter.CompleterHandle> reference =
                        (AtomicReference<FutureAdapter.CompleterHandle>) this.target;

                reference.get()
                        .set(null);
                break;

            default:
                final CaptureSessionAccess sessionAccess =
                        (CaptureSessionAccess) this.target;

                // Locks are taken session first, then flags, and the inactive mark, the cleared
                // states and the dirty bit are all written while both are held.
                synchronized (sessionAccess) {
                    sessionAccess.active = false;
                    final CaptureSessionAccess.CaptureFlags captureFlags =
                            sessionAccess.flags;
                    synchronized (captureFlags) {
                        Arrays.fill(
                                captureFlags.states,
                                false
                        );
                        captureFlags.dirty = true;
                    }
                }
        }
    }
}
