/*
 * Reads an overlay resource id through THEME_OVERLAY_ATTRS and, when it is non-zero and not
 * already held by a c_2 context, returns a new c_2 with any theme named in THEME_ATTRS applied on
 * top; otherwise it returns the given context.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import j.c_2;

import me.zhanghai.android.materialprogressbar.R;

public class ThemeOverlayUtils {
    public static final int[] THEME_ATTRS = {16842752, R.attr.theme};
    public static final int[] THEME_OVERLAY_ATTRS = {com.belbeza.mobile.ricedoctor_assam.R.attr.materialThemeOverlay};

    // Wraps the context with the overlay theme unless it already carries that overlay.
    public static Context wrapContextIfAvailable(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int alreadyWrapped = 0;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        // A missing overlay gives 0, which makes the method return the original context.
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        if ((context instanceof c_2) && ((c_2) context).a == resourceId) {
            alreadyWrapped = 1;
        }
        if (!(resourceId == 0 || alreadyWrapped != 0)) {
            c_2 themedContext = new c_2(context, resourceId);
            // These attributes come from attributeSet alone, without default styles.
            obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
            resourceId = obtainStyledAttributes.getResourceId(0, 0);
            int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
            obtainStyledAttributes.recycle();
            // The first attribute wins when both are set; otherwise the second is used.
            if (resourceId != 0) {
                resourceId2 = resourceId;
            }
            if (resourceId2 != 0) {
                // Applied with force true, so this style overrides values already in that theme.
                themedContext.getTheme().applyStyle(resourceId2, true);
            }
            return themedContext;
        }
        return context;
    }
}
