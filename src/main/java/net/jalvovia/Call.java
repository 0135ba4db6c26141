/*
 * Declares a request handle that can return a response, take a callback, or be cancelled; Factory
 * makes one per HttpRequest.
 */
package net.jalvovia;

public interface Call extends Cloneable {
    void cancel();

    HttpResponse request();

    void enqueue(Callback callback);

    boolean isCanceled();

    public interface Factory {
        Call create(HttpRequest httpRequest);
    }
}
