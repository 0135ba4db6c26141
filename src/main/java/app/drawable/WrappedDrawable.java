/*
 * Holds a non-null Drawable as a decoded resource. get hands out a fresh copy from the drawable's
 * constant state when it has one. prepare readies the bitmap behind a bitmap or frame drawable
 * before drawing.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import animation.FrameDrawable;

import engine.DecodedResource;
import engine.Preparable;

import java.util.Objects;

public abstract class WrappedDrawable<T extends Drawable> implements DecodedResource, Preparable {
   public final T drawable;

   public WrappedDrawable(T drawable) {
      Objects.requireNonNull(drawable, "Argument must not be null");
      this.drawable = drawable;
   }

   public Object get() {
      Drawable.ConstantState constantState = this.drawable.getConstantState();
      // Without a constant state the same instance is returned each time, so all callers share its
      // state.
      return constantState == null?this.drawable:constantState.newDrawable();
   }

   public void prepare() {
      Bitmap bitmap;
      if(this.drawable instanceof BitmapDrawable) {
         bitmap = ((BitmapDrawable)this.drawable).getBitmap();
      } else {
         if(!(this.drawable instanceof FrameDrawable)) {
            return;
         }

         bitmap = ((FrameDrawable)this.drawable).getFirstFrame();
      }

      bitmap.prepareToDraw();
   }
}
