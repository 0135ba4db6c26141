/*
 * Adapts a source that already is a Drawable into a decoded resource by casting it and wrapping it
 * in a PlainDrawable.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import decoding.DecodeOptions;
import decoding.SourceDecoder;

import engine.DecodedResource;

public class DrawableDecoder implements SourceDecoder {
   public DecodedResource decode(Object source, int width, int height, DecodeOptions options) {
      Drawable drawable = (Drawable)source;
      // A null source yields null rather than a wrapper.
      return drawable != null?new PlainDrawable(drawable):null;
   }

   public boolean handles(Object source, DecodeOptions options) {
      Drawable drawable = (Drawable)source;
      return true;
   }
}
