/*
 * Carries a string key and an optional mutable value to listeners; the one-argument constructor
 * leaves value null, which toString prints as null.
 */
package app.events;

import java.io.Serializable;

public class Event implements Serializable {
    public final String key;
    public Object value;

    public Event(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Event(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "AppEvent[key=" + this.key + ",value=" + this.value + "]";
    }
}
