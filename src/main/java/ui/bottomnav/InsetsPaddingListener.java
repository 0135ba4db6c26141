/*
 * Grows the bottom navigation view's relative padding by values read from the window insets and
 * applies the result to the view. The bottom padding gains insets.a(). Start and end gain
 * insets.b() and insets.c(), swapped when the direction check yields LAYOUT_DIRECTION_RTL. The
 * insets are returned unchanged.
 */
package ui.bottomnav;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.ViewUtils;

import java.util.WeakHashMap;

/**
 * Adds the window insets to the relative padding
 * of the bottom navigation view
 */
public class InsetsPaddingListener implements ViewUtils.OnApplyWindowInsetsListener {

    /**
     * Constructor
     */
    public InsetsPaddingListener(BottomNavigationView bottomNavigationView) {
        super();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets, ViewUtils.RelativePadding padding) {
        padding.bottom += insets.a();
        final WeakHashMap<View, ViewPropertyAnimatorCompat> animators = ViewCompat.a;
        final boolean isRtl = ViewCompat.Api17Impl.d(v)
                == View.LAYOUT_DIRECTION_RTL;
        final int leftInset = insets.b();
        final int rightInset = insets.c();
        // The swap puts the left value on start in left-to-right layouts and on end in
        // right-to-left ones.
        padding.start += isRtl ? rightInset : leftInset;
        padding.end += isRtl ? leftInset : rightInset;
        ViewCompat.Api17Impl.setPaddingRelative(
            v,
            padding.start,
            padding.top,
            padding.end,
            padding.bottom
        );
        return insets;
    }

}
