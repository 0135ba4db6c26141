/*
 * Drawer row that draws a fixed separator with no data of its own, and reuses a recycled view as
 * it is.
 */
package app.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbeza.mobile.ricedoctor_assam.R;

public class DividerItem implements DrawerItem {
    @Override
    public int getViewType() {
        // Must stay distinct from the other items' types and below the count of 6 from
        // DrawerAdapter.getViewTypeCount.
        return 5;
    }

    @Override
    public View createView(LayoutInflater inflater, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.drawer_list_divider_row, parent, false);
        }
        return view;
    }
}
