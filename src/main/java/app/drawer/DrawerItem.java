/*
 * Contract for one drawer row: a view type number used for recycling, and a method that builds or
 * refills that row's view.
 */
package app.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DrawerItem {
    public int getViewType();

    public View createView(LayoutInflater inflater, View view, ViewGroup parent);
}
