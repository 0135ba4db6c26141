/*
 * Keeps a list of listeners for each string key and calls each of them with every Event fired
 * under that key while enabled is true. Registration, removal and dispatch all lock on the bus,
 * and getInstance creates the shared bus on first use.
 */
package app.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import timber.log.Timber;

public class EventBus {

    public static EventBus instance;

    public boolean enabled = true;

    public Map<String, List<EventListener>> listeners = new WeakHashMap<>();

    public EventBus() {
        this.enabled = true;
    }

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void enable() {
        this.enabled = true;
    }

    public void register(String key, EventListener eventListener) {
        registerListener(key, eventListener);
    }

    public void registerListener(String key, EventListener eventListener) {
        Timber.d("registerListener, key: %s, listener: %s", key, eventListener);
        synchronized (this) {
            if (!this.listeners.containsKey(key)) {
                this.listeners.put(key, new ArrayList<>());
            }
            // The list is an ArrayList, so registering the same listener twice under one key makes
            // it run twice per event.
            this.listeners.get(key).add(eventListener);
        }
    }

    public void unregister(EventListener eventListener) {
        unregisterListener(eventListener);
    }

    public void unregisterListener(EventListener eventListener) {
        Timber.d("unregisterListener, listener: %s", eventListener);
        synchronized (this) {
            for (String key : this.listeners.keySet()) {
                // List.remove drops only the first match, so a listener registered twice under a
                // key stays there once; emptied lists remain in the map.
                this.listeners.get(key).remove(eventListener);
            }
        }
    }

    public void fireEvent(Event event) {
        Timber.d("fireEvent, e: %s", event);
        synchronized (this) {
            if (this.enabled && this.listeners.containsKey(event.key)) {
                // Iterating a copy lets a listener register or unregister during dispatch on the
                // same thread, which the reentrant lock allows, without disturbing the loop.
                for (EventListener listener : new ArrayList<>(this.listeners.get(event.key))) {
                    listener.onEvent(event.key, event);
                }
            }
        }
    }
}
