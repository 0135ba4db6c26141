/*
 * Mutable holder for a single Cursor; the formatter constructor argument is ignored.
 */
package app.dynamite;

import android.database.Cursor;

import engine.CaptionFormatter;

public final class CursorHolder {
   public Cursor cursor;

   public CursorHolder() {
   }

   public CursorHolder(CaptionFormatter formatter) {
   }
}
