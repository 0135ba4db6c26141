package app.callback;

/**
 * A holder class for callback interfaces
 */
public interface Listeners {

    /**
     * A listener notified of an event
     */
    public interface Listener {
        /**
         * Notify the event which occurs
         */
        void onEvent();
    }
}
