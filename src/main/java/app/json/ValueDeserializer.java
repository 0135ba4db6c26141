package app.json;

import java.lang.reflect.Type;

/**
 * Converts a value of type {@code T} into a {@link JsonElement}.
 *
 * @param <T> the type of the value being converted
 */
public interface ValueDeserializer<T> {

  /**
   * Implementations receive the declared target type and a context for nested conversions.
   */
  public JsonElement deserialize(T json, Type typeOfT, DeserializationContext context);
}
