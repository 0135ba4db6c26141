package ui.bottomnav;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;
import com.belbeza.mobile.ricedoctor_assam.R;

/**
 * Item view for the bottom navigation
 */
public class NavItemView extends NavigationBarItemView {

    /**
     * Create a reusable item view for the bottom navigation
     * @param context the context
     */
    public NavItemView(Context context) {
        // Supplies this menu's item margin and item layout, so every item created by NavMenuView
        // shares them.
        super(context);
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.design_bottom_navigation_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.design_bottom_navigation_item;
    }

}
