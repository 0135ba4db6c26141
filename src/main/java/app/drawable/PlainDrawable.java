/*
 * Wraps any Drawable as a decoded resource whose size is estimated from its intrinsic dimensions
 * and which has nothing to release on recycle.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public final class PlainDrawable extends WrappedDrawable<Drawable> {
   public PlainDrawable(Drawable drawable) {
      super(drawable);
   }

   public Class<Drawable> getResourceClass() {
      return (Class<Drawable>) this.drawable.getClass();
   }

   public int getSize() {
      int iw = this.drawable.getIntrinsicWidth();
      int ih = this.drawable.getIntrinsicHeight();
      // Four bytes per pixel, floored at 1: a 10x20 drawable gives 800, while a zero or negative
      // product gives 1.
      return Math.max(1, iw * ih * 4);
   }

   public void recycle() {
   }
}
