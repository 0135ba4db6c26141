/*
 * Measures the bottom navigation items and lays them out side by side in one row. onMeasure fills
 * itemWidths with one width per child, measures each visible child at exactly that width, and
 * takes the sum as this view's width. onLayout then places the children edge to edge using those
 * measured widths, mirrored from the right when the direction check yields LAYOUT_DIRECTION_RTL.
 * The four width limits are read from dimension resources once, in the constructor.
 */
package ui.bottomnav;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.util.WeakHashMap;

/**
 * Menu view that lays out the bottom navigation items in a single row
 */
public class NavMenuView extends NavigationBarMenuView {

    /**
     * Pixel limits: the active pair bounds the selected item in shifting mode, and
     * maxActiveItemWidth also caps every share when not shifting.
     */
    public final int maxItemWidth;
    public final int minItemWidth;
    public final int maxActiveItemWidth;
    public final int minActiveItemWidth;
    /**
     * Widths from the last onMeasure, indexed by child position; the constructor allocates five
     * slots.
     */
    public int[] itemWidths;
    /**
     * Shifting widths apply only when this is true and isShifting also agrees for the label mode
     * and item count.
     */
    public boolean horizontalTranslationEnabled;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int width = r - l;
        final int height = b - t;
        // Running width already taken by earlier visible children; GONE children take none.
        int used = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final WeakHashMap<View, ViewPropertyAnimatorCompat> animators = ViewCompat.a;
            if (ViewCompat.Api17Impl.d(this) == View.LAYOUT_DIRECTION_RTL) {
                // Each child ends where the previous one began, counted from the right edge.
                // Example: width 300 and children 100 wide give 200 to 300, then 100 to 200.
                child.layout(width - used - child.getMeasuredWidth(), 0,
                        width - used, height);
            } else {
                child.layout(used, 0, child.getMeasuredWidth() + used, height);
            }
            used += child.getMeasuredWidth();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final MenuBuilder menu = getMenu();
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int maxAvailableWidth = width;
        // This count from menu.l(), not getChildCount, is the divisor for the width shares.
        final int visibleChildCount = menu.l().size();
        final int childCount = getChildCount();
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int heightSpec = MeasureSpec.makeMeasureSpec(
                height, MeasureSpec.EXACTLY);
        int visibleActiveCount = 0;

        final int mode = getLabelVisibilityMode();
        final boolean shifting = isShifting(mode, visibleChildCount)
                && horizontalTranslationEnabled;

        int totalWidgetsWidth = 0;
        if (shifting) {
            final View activeChild = getChildAt(getSelectedItemPosition());
            // The selected child is measured first, at most maxActiveItemWidth wide; its width,
            // floored at minActiveItemWidth, is what the active share asks for.
            int activeItemWidth = minActiveItemWidth;
            if (activeChild.getVisibility() != View.GONE) {
                activeChild.measure(
                        MeasureSpec.makeMeasureSpec(
                                maxActiveItemWidth, MeasureSpec.AT_MOST),
                        heightSpec);
                activeItemWidth = Math.max(activeItemWidth, activeChild.getMeasuredWidth());
            }
            visibleActiveCount = activeChild.getVisibility() != View.GONE ? 1 : 0;
            final int inactiveItemCount = visibleChildCount - visibleActiveCount;
            // The active share leaves minItemWidth for each inactive item. Example: width 400, 4
            // visible, min 80, active asks 160 with max 168: activeMax = min(400 − 240, 160) =
            // 160, inactiveMax = min(240 / 3, maxItemWidth) = 80 if maxItemWidth is 80 or more,
            // extra = 0.
            final int activeMax = Math.min(
                    maxAvailableWidth - minItemWidth * inactiveItemCount,
                    Math.min(activeItemWidth, maxActiveItemWidth));
            final int inactiveMax = Math.min(
                    (maxAvailableWidth - activeMax) / (inactiveItemCount == 0 ? 1 : inactiveItemCount),
                    maxItemWidth);
            // Leftover pixels from the integer division go one each to the first visible children,
            // so the row fills the width.
            int extra = maxAvailableWidth - activeMax - inactiveMax * inactiveItemCount;
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    itemWidths[i] = (i == getSelectedItemPosition()) ? activeMax : inactiveMax;
                    if (extra > 0) {
                        itemWidths[i]++;
                        extra--;
                    }
                } else {
                    itemWidths[i] = 0;
                }
            }
        } else {
            // Without shifting, visible items get equal shares capped at maxActiveItemWidth.
            // Example: 361 pixels over 3 items with a larger cap gives 120 each and extra 1, so
            // 121, 120, 120.
            final int maxWidth = Math.min(maxAvailableWidth / (visibleChildCount == 0 ?
                            1 : visibleChildCount), maxActiveItemWidth);
            int extra = maxAvailableWidth - visibleChildCount * maxWidth;
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    itemWidths[i] = maxWidth;
                    if (extra > 0) {
                        itemWidths[i]++;
                        extra--;
                    }
                } else {
                    itemWidths[i] = 0;
                }
            }
        }

        // Each visible child is measured at exactly its computed width, and its layout params
        // width is set to match.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(
                    itemWidths[i], MeasureSpec.EXACTLY), heightSpec);
            final android.view.ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = child.getMeasuredWidth();
            totalWidgetsWidth += child.getMeasuredWidth();
        }

        // The view's width is the sum of the children's widths, not the whole available width; the
        // height follows the parent's spec.
        setMeasuredDimension(
                resolveSizeAndState(totalWidgetsWidth,
                        MeasureSpec.makeMeasureSpec(totalWidgetsWidth, MeasureSpec.EXACTLY), 0),
                resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    @Override
    public NavigationBarItemView createNavigationBarItemView(Context context) {
        // NavItemView gives each item this app's item layout and margin resources.
        return new NavItemView(context);
    }

    /**
     * Constructor
     */
    public NavMenuView(Context context) {
        super(context);

        final FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            );
        // Wrap-content size with centre gravity keeps a row narrower than its FrameLayout parent
        // in the middle.
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        final Resources res = getResources();

        maxItemWidth = res.getDimensionPixelSize(
            R.dimen.design_bottom_navigation_item_max_width
        );

        minItemWidth = res.getDimensionPixelSize(
            R.dimen.design_bottom_navigation_item_min_width
        );

        maxActiveItemWidth = res.getDimensionPixelSize(
            R.dimen.design_bottom_navigation_active_item_max_width
        );

        minActiveItemWidth = res.getDimensionPixelSize(
            R.dimen.design_bottom_navigation_active_item_min_width
        );

        itemWidths = new int[5];
    }

    /**
     * Sets whether the translation on the navigation item can occur
     */
    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        // This only stores the flag; it takes effect on the next measure pass, which this setter
        // does not request.
        horizontalTranslationEnabled = enabled;
    }

}
