/*
 * Gson adapter for Joda DateTime values. Both directions use the one formatter built in the
 * constructor: serialize prints ISO-8601 date-time text, and deserialize parses the element's
 * string back. Any parse failure is logged and becomes the zero instant rather than an exception.
 */
package app.date;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.ISODateTimeFormat;

import java.lang.reflect.Type;

import logging.Logger;

/**
 * Converts date values to and from JSON strings.
 */
public class DateTypeAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    public final DateTimeFormatter converter;

    /**
     * The converter prints ISO-8601 date-times and parses any ISO-8601 date or date-time.
     */
    public DateTypeAdapter() {
        // The printer and the parser come from different ISO formatters. Output therefore always
        // has the full date-time form with milliseconds and offset, while input may be looser.
        converter = new DateTimeFormatterBuilder()
                .append(ISODateTimeFormat.dateTime().getPrinter(), ISODateTimeFormat.dateTimeParser().getParser())
                .toFormatter();
    }

    @Override
    public DateTime deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        DateTime instant;
        try {
            String value = json.getAsString();
            instant = converter.parseDateTime(value);
        } catch (Exception e) {
            // This catches both elements that getAsString rejects and malformed text. The result
            // is then DateTime(0L), so callers see the epoch instant, not null or an exception.
            Logger.error(e, "error parsing date: %s", e.getMessage());
            instant = new DateTime(0L);
        }
        return instant;
    }

    @Override
    public JsonElement serialize(DateTime value, Type type, JsonSerializationContext context) {
        DateTime date = value;
        return new JsonPrimitive(converter.print(date));
    }

}
