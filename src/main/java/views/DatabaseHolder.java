/*
 * Static helpers shared by several screens. The database helper is fetched from the application on
 * every call, so it always belongs to the currently loaded key. Many methods are aliases that
 * delegate to one implementation: getHelper, toIdList, copySet, getTagInt and getTagString.
 */
package views;

import android.content.Context;
import android.view.View;

import app.di.LucidApplication;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import java.io.File;
import java.util.BitSet;
import java.util.HashSet;

/**
 * Shared static helpers: the current key's database, id sets of the key's BitSets, view tags and
 * storage directories.
 */
public final class DatabaseHolder {

    public static DatabaseHelper getDatabase() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    public static DatabaseHelper getHelper() {
        return getDatabase();
    }

    public static int cardinality(BitSet bits) {
        return bits.cardinality();
    }

    public static int countSelectedFeatures(BitSet bits) {
        return bits.cardinality();
    }

    public static HashSet<Integer> toIdSet(BitSet bits) {
        HashSet<Integer> ids = new HashSet<>();
        // nextSetBit returns -1 past the last set bit, which ends the loop; for bits {2, 5} the
        // ids are 2 and 5. The result is a new set, so changing it leaves the BitSet untouched.
        for (int id = bits.nextSetBit(0); id >= 0; id = bits.nextSetBit(id + 1)) {
            ids.add(id);
        }
        return ids;
    }

    public static HashSet<Integer> toIdList(BitSet bits) {
        return toIdSet(bits);
    }

    public static HashSet<Integer> copySet(BitSet bits) {
        return toIdSet(bits);
    }

    public static String toDebugString(BitSet bits) {
        return String.valueOf(bits);
    }

    /**
     * -1 when the view has no such tag.
     */
    public static int getIntTag(View view, int key) {
        Object tag = view.getTag(key);
        // A tag that is not a Number also gives -1. A Long or Double tag is narrowed by intValue,
        // so 7.9 becomes 7.
        return tag instanceof Number ? ((Number) tag).intValue() : -1;
    }

    public static int getTagInt(View view, int key) {
        return getIntTag(view, key);
    }

    public static byte getByteTag(View view, int key) {
        // Narrows the int tag to a byte: a missing tag gives -1, and values above 127 wrap, so 200
        // becomes -56.
        return (byte) getIntTag(view, key);
    }

    public static String getStringTag(View view, int key) {
        Object tag = view.getTag(key);
        // Any non-null tag is rendered with toString; only a missing tag gives null.
        return tag != null ? tag.toString() : null;
    }

    public static String getTagString(View view, int key) {
        return getStringTag(view, key);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setVisible(View view, boolean visible) {
        // Hidden views use GONE rather than INVISIBLE, so they take no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static File getExternalDir(Context context, String name) {
        // getExternalFilesDir returns null when external storage is unavailable, and that null is
        // returned to the caller as is.
        return context.getExternalFilesDir(name);
    }

    public static File getInternalDir(Context context, String name) {
        // This only builds a File under the app's private files directory; nothing is created on
        // disk.
        return new File(context.getFilesDir(), name);
    }
}
