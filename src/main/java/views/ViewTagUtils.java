package views;

import android.view.View;

/**
 * Reads the int a view carries under a tag key; -1 when it has none.
 */
public final class ViewTagUtils {

    private ViewTagUtils() {
    }

    public static int getIntTag(View view, int key) {
        // Same rules as DatabaseHolder.getIntTag: a numeric tag is truncated to int, and no tag
        // gives -1.
        return DatabaseHolder.getIntTag(view, key);
    }
}
