/*
 * Backs the navigation drawer list and hands each row's view type and view building to the
 * DrawerItem at that position. It starts empty, and items are added through the inherited
 * ArrayAdapter methods.
 */
package app.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
	public LayoutInflater inflater;
	
    public DrawerAdapter(Context context) { 
		super(context, 0); 
		inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isEnabled(int position) {
        // A HeaderItem (type 0) is disabled, while a TwoLineItem (2), IconTextItem (4) or
        // DividerItem (5) stays clickable.
        DrawerItem item = getItem(position);
        int viewType = item.getViewType();
        // view types 0 and 1 are not selectable
        return viewType != 0 && viewType != 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than every getViewType value in use; the items shown here go up to 5.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return  getItem(position).createView(inflater, view, parent);
    }
}
