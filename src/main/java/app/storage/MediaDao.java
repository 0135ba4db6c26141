package app.storage;

import android.graphics.Typeface;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Base for the media DAO; besides the row operations it declares reflection and typeface
 * callbacks, which the implementation shown rejects with UnsupportedOperationException.
 */
public abstract class MediaDao {

    // Rejects interfaces and abstract classes, which cannot be instantiated.
    public static void checkInstantiable(Class type) {
        // Interface types also carry the abstract modifier, so the interface check must run first
        // to get the more specific message.
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            // Thrown before any reflective call, so callers get a plain runtime exception and not
            // an InstantiationException.
            throw new UnsupportedOperationException(android.support.v4.media.a_2.m("Interface can't be instantiated! Interface name: ")
                    .append(type.getName()).toString());
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException(android.support.v4.media.a_2.m("Abstract class can't be instantiated! Class name: ")
                    .append(type.getName()).toString());
        }
    }

    public abstract void insert(Media media);

    public abstract void update(Media media);

    public abstract void deleteBySubmission(String submissionUid);

    public abstract List<Media> findAllBySubmission(String submissionUid);

    /**
     * Returns null when no row matches.
     */
    public abstract Media findByFilename(String filename);

    public abstract Object createInstance(Class type) throws IllegalAccessException, InvocationTargetException;

    public abstract void onLoadFailed(int reason);

    public abstract void onTypefaceLoaded(Typeface typeface, boolean flag);

}
