/*
 * Resolves colour-state lists and drawables from styled attributes. Each first looks up the
 * attribute's resource id; when the attribute is unset, the id is 0 or the lookup yields null, it
 * falls back to the attribute container's own getter. The remaining methods compare the configured
 * font scale against two thresholds.
 */
package app.text2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.w0_2;

public class AttrResources {

    /**
     * Reads through attributes.b and passes a non-zero resource id to f.a_2.a. A missing
     * attribute, an id of 0 or a null result all end at attributes.c(index).
     */
    public static ColorStateList getTintColorStateList(Context context, w0_2 attributes, int index) {
        if (attributes.b.hasValue(index)) {
            int resourceId = attributes.b.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = f.a_2.a(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.c(index);
    }

    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = f.a_2.a(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Follows the same order as getColorStateList, using f.a_2.b for the lookup and
     * TypedArray.getDrawable as the fallback.
     */
    public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = f.a_2.b(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getDrawable(index);
    }

    /**
     * Example: fontScale 1.5 counts as large but not extra large, while 2.0 meets both thresholds.
     */
    public static boolean isLargeFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 2f;
    }

}
