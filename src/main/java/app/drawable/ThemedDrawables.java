/*
 * Loads a drawable by resource id. It first tries the compat path, with the theme applied through
 * a wrapping context. It then falls back to the framework Resources, using the given theme or the
 * resource context's own theme.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import content.ColorResolver;

import res.ResourcesHelper;

import resources.CompatResources;

import themes.ThemeContextWrapper;

public final class ThemedDrawables {
   /**
    * Cleared for good once the compat path throws NoClassDefFoundError, so later calls go straight
    * to the framework fallback.
    */
   public static volatile boolean nativeEnabled = true;

   public static Drawable loadDrawable(Context hostContext, Context resourceContext, int drawableId, Resources.Theme theme) {
      try {
         if(nativeEnabled) {
            return CompatResources.getDrawable(theme != null ? new ThemeContextWrapper(resourceContext, theme) : resourceContext, drawableId);
         }
      } catch (NoClassDefFoundError e) {
         nativeEnabled = false;
      } catch (IllegalStateException e) {
         // Resources from another package go through ColorResolver's loader; a failure for the
         // same package is rethrown.
         if(!hostContext.getPackageName().equals(resourceContext.getPackageName())) {
            // reading the field makes sure the loader's class is initialised
            Object lock = ColorResolver.LOCK;
            return ColorResolver.DrawableLoader.getDrawable(resourceContext, drawableId);
         }

         throw e;
      } catch (Resources.NotFoundException e) {
         // A missing resource on the compat path falls through to the framework lookup below.
         ;
      }

      // fall back to the framework resources
      if(theme == null) {
         theme = resourceContext.getTheme();
      }

      Resources resources = resourceContext.getResources();
      ThreadLocal<TypedValue> typedValues = ResourcesHelper.TEMP_VALUE;
      return resources.getDrawable(drawableId, theme);
   }
}
