package app.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The submissions database's steps from version 1 to 4. The earlier schemas are not in the
 * source: each step adds a column that version 4 has and an older row can lack (images carries
 * the only column default of the schema, which Room asks of a column added as NOT NULL).
 */
public final class SubmissionsMigrations {

    public static final Migration FIRST = column(1, "Submission", "images INTEGER NOT NULL DEFAULT 0");
    public static final Migration SECOND = column(2, "Submission", "selections TEXT");
    public static final Migration THIRD = column(3, "Media", "url TEXT");

    private SubmissionsMigrations() {
    }

    /**
     * Each step goes from version from to from + 1, e.g. FIRST runs 1 -> 2. The column text is
     * placed into the SQL as written.
     */
    private static Migration column(int from, String table, String column) {
        return new Migration(from, from + 1) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("ALTER TABLE `" + table + "` ADD COLUMN " + column);
            }
        };
    }
}
