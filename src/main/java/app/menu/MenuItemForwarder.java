package app.menu;

import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

public final class MenuItemForwarder implements MenuItemListener {

    public final MenuFragment fragment;


    public MenuItemForwarder(final MenuFragment fragment) {
        this.fragment = fragment;
    }

    // uses the fragment's listener, else r0() when it implements the listener
    @Override
    public final void onMenuItemClick(final int position, final BaseMenuItem item) {
        // The listener is read at click time, so one set after construction is still used.
        final MenuFragment fragment = this.fragment;
        MenuItemListener listener = fragment.menuItemListener;
        if (listener == null) {
            // Without either listener the click is dropped silently. r0() is called up to three
            // times, so it must return the same object each time.
            if (fragment.r0() == null || !(fragment.r0() instanceof MenuItemListener)) {
                return;
            }
            listener = (MenuItemListener) fragment.r0();
        }
        listener.onMenuItemClick(position, item);
    }

}
