package app.menu;

import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

/**
 * Receives the clicks that MenuItemForwarder passes on from the fragment or its target.
 */
public interface MenuItemListener {

    public void onMenuItemSelected(int position, BaseMenuItem item);

}
