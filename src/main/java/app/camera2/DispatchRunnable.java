/*
 * Forwards a target and an argument to one of three callbacks, selected by type. Type 0 finishes
 * closing a capture session. Type 1 reports an opened camera device to a wrapped device callback.
 * Any other type delivers a strict-mode policy violation to a listener's handler. Both fields are
 * cast in each branch, so they must match the type.
 */
package app.camera2;

import android.hardware.camera2.CameraDevice;

import compat.CameraDeviceCompat;
import strictmode.PolicyHolder;
import strictmode.PolicyViolation;

public final class DispatchRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object argument;

    // <editor-fold defaultstate="collapsed" desc="__Constructors__">
    public DispatchRunnable(Object target,
                     Object argument,
                     int type
    )
    {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
    // </editor-fold>

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final CaptureSessionHolder sessionHolder =
                        (CaptureSessionHolder) this.target;
                final CameraDeviceHolder cameraDeviceHolder =
                        (CameraDeviceHolder) this.argument;

                // Drop the session from the tracked lists under the lock
                SessionLockHolder sessionLock = sessionHolder.sessionLock;
                synchronized( sessionLock.lock ) {
                    // The session is removed from both the open and the closing list, since it may
                    // sit in either one.
                    sessionLock.openSessions.remove(sessionHolder);
                    sessionLock.closingSessions.remove(sessionHolder);
                }
                // Removal finishes before any close handling runs, so both calls below see the
                // session already dropped from the tracked lists; handleClosed runs before the
                // session callback's onSessionClosed.
                sessionHolder.handleClosed(cameraDeviceHolder);
                sessionHolder.callback.onSessionClosed(cameraDeviceHolder);
                break;

            case 1:
                final CameraDeviceCompat.DeviceStateCallback callback =
                        (CameraDeviceCompat.DeviceStateCallback) this.target;
                final CameraDevice device =
                        (CameraDevice) this.argument;

                callback.wrapped.onOpened(device);
                break;

            default:
                final PolicyHolder.PolicyListener listener =
                        (PolicyHolder.PolicyListener) this.target;
                final PolicyViolation violation =
                        (PolicyViolation) this.argument;

                listener.handler.onViolation(violation);
        }
    }
}
