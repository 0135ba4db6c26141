/*
 * Callback receiving a request id, result code and serializable payload.
 */
package app.listeners;

import java.io.Serializable;

public interface DataCallback {
    void onDataReady(int requestId, int resultCode, Serializable data);
}
