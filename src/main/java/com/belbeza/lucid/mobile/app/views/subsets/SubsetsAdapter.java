/*
 * Feeds the subsets list to a RecyclerView with two row kinds: view type 0 (header) and view type
 * 1 (subset with checkmark). Each item's getViewType picks the layout and holder in
 * onCreateViewHolder and the binder in onBindViewHolder. A SubsetClickListener is attached to each
 * subset holder when it is created. Toggles reach the activity through `selectionListener`. The
 * activity replaces `items` wholesale and calls notifyDataSetChanged.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import listeners.SelectionListener;

import com.belbeza.lucid.mobile.app.views.subsets.model.BaseItem;
import com.belbeza.lucid.mobile.app.views.subsets.model.HeaderItem;
import com.belbeza.lucid.mobile.app.views.subsets.model.SubsetItem;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.util.ArrayList;
import java.util.List;

public class SubsetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned and replaced by SubsetsActivity.onSubsetsLoaded. The view type of each item, not its
     * position, decides how it is drawn.
     */
    public List<SubsetItem> items = new ArrayList<>();
    public final Context context;
    public final LayoutInflater inflater;

    /**
     * Set by the activity after construction. SubsetClickListener skips the callback while it is
     * null.
     */
    public SelectionListener selectionListener;


    public SubsetsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Out-of-range positions throw instead of returning a default type, so a stale position
        // surfaces as an error.
        if (position < 0 || position >= getItemCount()) {
            throw new IllegalArgumentException();
        }

        return items.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than 0 or 1 throws, so new item kinds need a case here and in
        // onBindViewHolder.
        switch (viewType) {
            case 0: {

                View layout = inflater.inflate(R.layout.subsets_list_header_item, parent, false);

                return new HeaderViewHolder(layout);
            }
            case 1: {

                View layout = inflater.inflate(R.layout.subsets_list_subset_item, parent, false);

                SubsetViewHolder subsetViewHolder = new SubsetViewHolder(layout);

                // The listener is attached once per created holder rather than on every bind, and
                // looks up the position when clicked.
                subsetViewHolder.container.setOnClickListener(new SubsetClickListener(this, subsetViewHolder));

                return subsetViewHolder;
            }
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int itemType = getItemViewType(position);

        // Unknown types are left unbound here, because getItemViewType already limits which types
        // reach onCreateViewHolder.
        switch (itemType) {
            case 0: {

                bindHeader((HeaderViewHolder) holder, items.get(position));
                break;
            }
            case 1: {

                bindSubset((SubsetViewHolder) holder, items.get(position));
                break;
            }
        }
    }

    private void bindHeader(HeaderViewHolder headerViewHolder, BaseItem baseItem) {

        // Checks the type again before casting, so a mismatched holder and item leave the row
        // unchanged instead of throwing.
        if (baseItem.getViewType() == 0) {

            HeaderItem header = (HeaderItem) baseItem;
            headerViewHolder.textView.setText(header.getName());
        }
    }

    private void bindSubset(SubsetViewHolder subsetViewHolder, BaseItem baseItem) {

        if (baseItem.getViewType() == 1) {

            SubsetItem subsetItem = (SubsetItem) baseItem;
            subsetViewHolder.textView.setText(subsetItem.getSubset().getName());
            // The checkmark image reflects the item's own selected flag, which SubsetClickListener
            // flips before asking for a redraw.
            @DrawableRes int imageRes = subsetItem.isSelected() ? R.drawable.ic_checkmark_checked : R.drawable.ic_checkmark_unchecked;
            subsetViewHolder.checkBox.setImageDrawable(ContextCompat.getDrawable(context, imageRes));
        }
    }

    /**
     * Returns ids in list order, and an empty list when `items` is null or empty. doSelectAction
     * and areAllSelected depend on it covering only the current tab.
     */
    public List<Integer> getSubsetIds() {

        List<Integer> topicIds = new ArrayList<>();
        if (items != null) {

            for (SubsetItem subset : items) {
                topicIds.add(subset.getSubset().getId());
            }
        }
        return topicIds;
    }

    /**
     * Holds the single label of a header row, bound by id in the constructor.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_view) public TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a subset row's clickable container, name label and checkmark image.
     */
    public static class SubsetViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container) public ViewGroup container;
        @BindView(R.id.text_view) public TextView textView;
        @BindView(R.id.check_box) public ImageView checkBox;

        public SubsetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
