package subsets;

import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Loads the subsets of the tab chosen on the subsets screen and updates its menu.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final SubsetsActivity activity;

    public TabSelectedListener(SubsetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only a change of tab reloads; reselecting or leaving a tab does nothing.
        activity.refreshData();
        // The menu is rebuilt after the reload is started, for the newly chosen tab.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
