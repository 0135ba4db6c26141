/*
 * Declares the Room operations on the media table: a replacing insert, an update, a delete and a
 * list that both match by submission, and a single-row lookup by filename. A static helper,
 * separate from the table, throws UnsupportedOperationException for Class objects of interfaces or
 * abstract classes, naming the class in the message.
 */
package app.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Base for the media DAO; room-compiler generates its row operations.
 */
@Dao
public abstract class MediaDao {

    // Rejects interfaces and abstract classes, which cannot be instantiated.
    public static void checkInstantiable(Class type) {
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException(android.support.v4.media.a_2.m("Interface can't be instantiated! Interface name: ")
                    .append(type.getName()).toString());
        }
        // Reflection reports interfaces as abstract too, so the interface test has to run first
        // for interfaces to get their own message.
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException(android.support.v4.media.a_2.m("Abstract class can't be instantiated! Class name: ")
                    .append(type.getName()).toString());
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(Media media);

    @Update
    public abstract void update(Media media);

    /**
     * LIKE treats % and _ in the argument as wildcards, so "s_1" also matches "sx1", and SQLite's
     * LIKE ignores ASCII case by default.
     */
    @Query("DELETE FROM media WHERE submission LIKE :submissionUid")
    public abstract void deleteBySubmission(String submissionUid);

    @Query("SELECT * FROM media WHERE submission LIKE :submissionUid")
    public abstract List<Media> findAllBySubmission(String submissionUid);

    @Query("SELECT * FROM media WHERE filename LIKE :filename LIMIT 1")
    public abstract Media findByFilename(String filename);

}
