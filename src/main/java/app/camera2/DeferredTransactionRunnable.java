/*
 * Runs one of two deferred actions by type: type 0 tells a capture session holder that it has
 * closed, and any other type begins a deferred SQL transaction on a session's delegate with an
 * empty argument list.
 */
package app.camera2;

import database.DeferrableSession;

import java.util.Collections;

public final class DeferredTransactionRunnable implements Runnable {

    public final int type;
    public final Object target;

    public DeferredTransactionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final CaptureSessionHolder session = (CaptureSessionHolder) this.target;
                // The holder is passed to handleClosed as its own argument.
                session.handleClosed(session);
                return;

            default:
                ((DeferrableSession)this.target)
                        .delegate.execute("BEGIN DEFERRED TRANSACTION",
                        Collections.emptyList()
                );
        }
    }
}
