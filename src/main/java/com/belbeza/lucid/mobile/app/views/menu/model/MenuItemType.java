package com.belbeza.lucid.mobile.app.views.menu.model;

/**
 * A bottom menu row; its view type is 0 header, 1 action, 2 button, 3 toggle or 4 link.
 */
public interface MenuItemType {
    /**
     * MenuAdapter gives every value but 0, 2 and 3 the action row.
     */
    int getViewType();
}
