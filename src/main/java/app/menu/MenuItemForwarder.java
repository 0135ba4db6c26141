package app.menu;

import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

public final class MenuItemForwarder implements MenuItemListener {

    public final MenuFragment fragment;


    public MenuItemForwarder(final MenuFragment fragment) {
        this.fragment = fragment;
    }

    // uses the fragment's listener, else the target fragment when it implements the listener
    @Override
    public final void onMenuItemSelected(final int position, final BaseMenuItem item) {
        // The listener is read at click time, so one set after construction is still used.
        final MenuFragment fragment = this.fragment;
        MenuItemListener listener = fragment.listener;
        if (listener == null) {
            // Without either listener the click is dropped silently.
            if (fragment.getTargetFragment() == null || !(fragment.getTargetFragment() instanceof MenuItemListener)) {
                return;
            }
            listener = (MenuItemListener) fragment.getTargetFragment();
        }
        listener.onMenuItemSelected(position, item);
    }

}
