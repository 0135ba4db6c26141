package json;

import com.google.gson.Gson;

/**
 * Gson with its defaults: objects to JSON text and back (a null, empty or "null" text reads as null).
 */
public class Json {

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String text, Class<T> type) {
        // Gson throws JsonSyntaxException for malformed text.
        return gson.fromJson(text, type);
    }
}
