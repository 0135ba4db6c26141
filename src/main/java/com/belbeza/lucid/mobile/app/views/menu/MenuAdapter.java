/*
 * Adapts a list of bottom-menu items to RecyclerView rows, choosing one of four row layouts from
 * each item's view type. Callers fill items and set listener directly, and the adapter does not
 * notify itself of changes. Toggle rows keep their item's value in step with the switch, then
 * report the change through the static onItemSelected. onItemSelected bounds-checks the position
 * and hands the position and the item to the listener.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.input.MenuClickListener;
import app.input.NavigationClickListener;
import app.input.PermissionRationaleListener;
import app.menu.CheckedChangeHandler;
import app.menu.MenuItemListener;

import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ButtonMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.LinkMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.util.ArrayList;
import java.util.List;

import views.SimpleViewHolder;

/**
 * The rows of the bottom menu: a header, then action, link, toggle and button rows. A chosen row
 * is reported to the listener with the row's item.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    /**
     * Filled from outside. After changing it, the caller must notify the adapter.
     */
    public final List<BaseMenuItem> items = new ArrayList<>();
    public MenuItemListener listener;

    public MenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does nothing when there is no listener, or when the position is outside items. That includes
     * RecyclerView.NO_POSITION (-1) for a holder that is no longer bound.
     */
    public static void onItemSelected(MenuAdapter adapter, int position) {
        if (adapter.listener != null && position >= 0 && position < adapter.items.size()) {
            adapter.listener.onMenuItemSelected(position, adapter.items.get(position));
        }
    }

    /** Action (1) and link (4) rows: an icon, a title and a hint. */
    public class LinkViewHolder extends RecyclerView.ViewHolder {
        public final MenuAdapter adapter = MenuAdapter.this;
        public final ImageView icon;
        public final TextView title;
        public final TextView hint;

        public LinkViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.text_view_1);
            hint = view.findViewById(R.id.text_view_2);
            view.setOnClickListener(new NavigationClickListener(this, 3));
        }
    }

    /**
     * Toggle rows (view type 3): a title, a hint and a switch.
     */
    public class ToggleViewHolder extends RecyclerView.ViewHolder {
        public final MenuAdapter adapter = MenuAdapter.this;
        public final TextView title;
        public final TextView hint;
        public final SwitchCompat toggle;

        public ToggleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_view_1);
            hint = view.findViewById(R.id.text_view_2);
            toggle = view.findViewById(R.id.toggle);
            view.setOnClickListener(new MenuClickListener(this, 4));
            toggle.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
        }

        /**
         * Reports only real changes. The setChecked in onBindViewHolder sets the switch to the
         * item's own value, so the comparison fails and rebinding neither writes nor reports. A
         * user's flip differs from the item, so the item is updated first and then the listener is
         * told. A position of -1 from an unbound holder is skipped.
         */
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            int position = getAdapterPosition();
            if (position >= 0 && ((ToggleMenuItem) items.get(position)).isValue() != checked) {
                ((ToggleMenuItem) items.get(position)).setValue(checked);
                onItemSelected(adapter, position);
            }
        }
    }

    /**
     * Button rows (view type 2).
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        public final MenuAdapter adapter = MenuAdapter.this;
        public final Button button;

        public ButtonViewHolder(View view) {
            super(view);
            button = view.findViewById(R.id.button);
            button.setOnClickListener(new PermissionRationaleListener(this, 4));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type picks the layout and holder in onCreateViewHolder.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0, 2 and 3 have their own layouts. Every other type, including 1 (action) and 4
        // (link), shares the action-row layout and LinkViewHolder.
        switch (viewType) {
            case 0:
                // Headers take no clicks, so a plain holder is enough. onBindViewHolder looks up
                // their text view on each bind.
                return new SimpleViewHolder(inflater.inflate(R.layout.menu_list_header_row, parent, false));
            case 2:
                return new ButtonViewHolder(inflater.inflate(R.layout.menu_list_button_row, parent, false));
            case 3:
                return new ToggleViewHolder(inflater.inflate(R.layout.menu_list_toggle_row, parent, false));
            default:
                return new LinkViewHolder(inflater.inflate(R.layout.menu_list_action_row, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding branches on the item's class, not on the view type. Each item class must
        // therefore report the view type whose holder the matching cast expects.
        BaseMenuItem item = items.get(position);
        if (item instanceof HeaderMenuItem) {
            ((TextView) holder.itemView.findViewById(R.id.text_view)).setText(((HeaderMenuItem) item).getTitle());
        } else if (item instanceof ButtonMenuItem) {
            ((ButtonViewHolder) holder).button.setText(((ButtonMenuItem) item).getText());
        } else if (item instanceof ToggleMenuItem) {
            ToggleViewHolder toggleHolder = (ToggleViewHolder) holder;
            ToggleMenuItem toggleItem = (ToggleMenuItem) item;
            toggleHolder.title.setText(toggleItem.getTitle());
            toggleHolder.hint.setText(toggleItem.getHint());
            toggleHolder.toggle.setChecked(toggleItem.isValue());
        } else {
            LinkViewHolder linkHolder = (LinkViewHolder) holder;
            // Anything that is not a header, button or toggle is taken to be an action or a link
            // item. Action rows show their hint, while link rows clear the hint text and hide it.
            boolean action = item instanceof ActionMenuItem;
            int iconId = action ? ((ActionMenuItem) item).getIconId() : ((LinkMenuItem) item).getIconId();
            linkHolder.title.setText(action ? ((ActionMenuItem) item).getTitle() : ((LinkMenuItem) item).getTitle());
            linkHolder.hint.setText(action ? ((ActionMenuItem) item).getHint() : null);
            linkHolder.hint.setVisibility(action ? View.VISIBLE : View.GONE);
            // An iconId of -1 means no icon, and setImageResource is skipped.
            if (iconId != -1) {
                linkHolder.icon.setImageResource(iconId);
            }
        }
    }
}
