package app.menu;

import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

/**
 * Receives the clicks that MenuItemForwarder passes on from the fragment or from r0().
 */
public interface MenuItemListener {

    public void onMenuItemClick(int position, BaseMenuItem item);

}
