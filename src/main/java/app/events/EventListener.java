/*
 * Receives the key and the fired Event from EventBus.fireEvent.
 */
package app.events;

public interface EventListener {

    void onEvent(String key, Event event);

}
