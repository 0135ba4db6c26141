package util;

import androidx.room.TypeConverter;

import org.joda.time.DateTime;

/**
 * Room's converters for the submit dates: a DateTime is stored as its ISO-8601 text.
 */
public final class Analytics {

    private Analytics() {
    }

    @TypeConverter
    public static String formatDate(DateTime date) {
        return date == null ? null : date.toString();
    }

    @TypeConverter
    public static DateTime parseDate(String text) {
        // Null maps to null both ways; text that is not ISO-8601 makes parse throw.
        return text == null ? null : DateTime.parse(text);
    }
}
