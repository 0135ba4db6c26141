/*
 * Shows a list of SettingsItem rows in a RecyclerView, choosing a header, action or toggle layout
 * from each item's view type. Click listeners are attached once per holder and forward to the
 * shared listener. Each bind writes the item's key and position into view tags so the listener can
 * tell which row was tapped. The owner fills the public items list, must notify the adapter
 * itself, and must set listener before any row is clicked.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.settings.model.SettingsItem;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.listeners.ViewClickListener;
import app.expansion.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    /**
     * Public and mutable: callers clear and refill it directly, then call a notify method; a null
     * list is treated as empty by getItemCount, getItem and findItemByKey.
     */
    public List<SettingsItem> items = new ArrayList<>();
    /**
     * Read at click time rather than at holder creation, so it may be set after the adapter is
     * attached but must be non-null when a row is tapped.
     */
    public ViewClickListener listener;

    public SettingsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Any position outside 0 to count minus 1 throws, which includes every position when items
        // is null or empty.
        if (position < 0 || position >= getItemCount()) {
            throw new IllegalArgumentException();
        }

        return items.get(position).getViewType();
    }

    // view types: 0 header, 1 and 2 action item, 3 toggle item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.settings_list_header_item, parent, false);
                return new HeaderViewHolder(view);
            }
            case 1:
            case 2: {
                View view = inflater.inflate(R.layout.settings_list_action_item, parent, false);
                ActionViewHolder holder = new ActionViewHolder(view);
                // Only the container gets a listener here; binding later tags it with the item's
                // key and position, which the click handler reads back.
                holder.container.setOnClickListener(v -> listener.onViewClicked(v));
                return holder;
            }
            case 3: {
                View view = inflater.inflate(R.layout.settings_list_toggle_item, parent, false);
                ToggleViewHolder holder = new ToggleViewHolder(view);
                holder.container.setOnClickListener(v -> listener.onViewClicked(v));
                // The switch is tapped separately from its row, so it forwards to the same
                // listener; bind gives it a key tag but no position tag.
                holder.toggle.setOnClickListener(v -> listener.onViewClicked(v));
                return holder;
            }
        }

        // View types other than 0 to 3 throw here.
        throw new IllegalArgumentException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // RecyclerView passes a holder created for this position's view type, so the cast in each
        // case matches the class made in onCreateViewHolder.
        switch (getItemViewType(position)) {
            case 0: {
                HeaderViewHolder headerVh = (HeaderViewHolder) holder;
                SettingsItem item = getItem(position);
                if (item.getViewType() != 0) {
                    return;
                }
                headerVh.textView.setText(item.getName());
                break;
            }
            case 1: {
                ActionViewHolder actionVh = (ActionViewHolder) holder;
                SettingsItem item = getItem(position);
                if (item.getViewType() != 1) {
                    return;
                }
                // Tags let the shared click handler find the SettingsItem by key, and the adapter
                // position to refresh, without keeping a reference to the holder.
                actionVh.container.setTag(R.id.key, item.getKey());
                actionVh.container.setTag(R.id.position, position);
                actionVh.textView1.setText(item.getName());
                actionVh.textView2.setText(item.getHint());
                break;
            }
            case 2: {
                ActionViewHolder actionVh = (ActionViewHolder) holder;
                SettingsItem item = getItem(position);
                if (item.getViewType() != 2) {
                    return;
                }
                actionVh.container.setTag(R.id.key, item.getKey());
                actionVh.container.setTag(R.id.position, position);
                actionVh.textView1.setText(item.getName());
                // For the matching-type row the hint is a format string: a value of 1 substitutes
                // the all-states text, and any other value, such as 0, substitutes the any-state
                // text.
                if (item.getKey().equals("key_matching_type")) {
                    String any = ResourceUtils.getString(R.string.settings_key_matching_type_any_state);
                    String value = item.getValue() == 1 ? ResourceUtils.getString(R.string.settings_key_matching_type_all_states) : any;
                    actionVh.textView2.setText(String.format(item.getHint(), value));
                } else {
                    actionVh.textView2.setText(item.getHint());
                }
                break;
            }
            case 3: {
                ToggleViewHolder toggleVh = (ToggleViewHolder) holder;
                SettingsItem item = getItem(position);
                if (item.getViewType() != 3) {
                    return;
                }
                toggleVh.container.setTag(R.id.key, item.getKey());
                toggleVh.container.setTag(R.id.position, position);
                toggleVh.textView1.setText(item.getName());
                toggleVh.textView2.setText(item.getHint());
                toggleVh.toggle.setTag(R.id.key, item.getKey());
                // Value 1 means on; 0 or any other value shows the switch off.
                toggleVh.toggle.setChecked(item.getValue() == 1);
                break;
            }
        }
    }

    public SettingsItem getItem(int position) {
        // Returns null instead of throwing for an out-of-range position.
        return position >= 0 && position < getItemCount() ? items.get(position) : null;
    }

    public SettingsItem findItem(String key) {
        return findItemByKey(key);
    }

    public SettingsItem findItemByKey(String key) {

        // Linear, case-insensitive scan that returns the first matching key; a null key matches
        // nothing and returns null, as does a null list.
        for (int i = 0; items != null && i < items.size(); i++) {
            SettingsItem item = items.get(i);
            if (item.getKey().equalsIgnoreCase(key)) {
                return item;
            }
        }

        return null;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_view)
        public TextView textView;

        public HeaderViewHolder(View view) {
            super(view);
            // Assigns the @BindView fields, which is why they are public rather than private.
            ButterKnife.bind(this, view);
        }
    }

    public static class ActionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container)
        public ViewGroup container;

        @BindView(R.id.text_view_1)
        public TextView textView1;

        @BindView(R.id.text_view_2)
        public TextView textView2;

        public ActionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class ToggleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container)
        public ViewGroup container;

        @BindView(R.id.text_view_1)
        public TextView textView1;

        @BindView(R.id.text_view_2)
        public TextView textView2;

        @BindView(R.id.toggle)
        public SwitchCompat toggle;

        public ToggleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
