package json;

import com.google.gson.Gson;

/**
 * Writes an object as JSON through Gson, as the given type.
 */
public class JsonSerializer {

    public String serialize(Object value, Class<?> type) {
        // The output follows the given type, not the value's runtime class, and a new Gson is made
        // on each call.
        return new Gson().toJson(value, type);
    }
}
