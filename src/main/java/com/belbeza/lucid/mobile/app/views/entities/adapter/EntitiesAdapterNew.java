/*
 * Feeds a RecyclerView list of entities from a delegated data source, with three row kinds: entity
 * rows, group header rows, and one placeholder row shown when the source is empty. getItemViewType
 * picks the kind from the item's entity type, onCreateViewHolder inflates the matching layout with
 * the thumbnail on the right or left by resource flag, and onBindViewHolder fills it in. The
 * adapter implements DataSource itself by forwarding to the dataSource field, which callers set
 * after construction; a null source counts as empty. Thumbnail loading options are fixed once in
 * the constructor from resource flags.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;

import clicks.EntityClickListener;
import clicks.RowClickListener;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.mobile.ricedoctor_assam.R;

import data.DataSource;

import app.expansion.HtmlUtils;
import app.expansion.ResourceUtils;

import views.SimpleViewHolder;

import images.ImageLoader;


import app.listeners.ViewCallback;
import app.listeners.ViewClickListener;

import logging.Logger;


import app.text.StringUtils;

import app.lucid.util.LucidUtils;

public class EntitiesAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataSource<EntityItem> {
    public final RequestManager glide;
    public final int listType;
    public final RequestOptions thumbOptions;
    public final LayoutInflater inflater;
    /**
     * May be null; getDataCount then reports 0, which makes the list show the single no-results
     * row.
     */
    public DataSource<EntityItem> dataSource;

    /**
     * These defaults are overwritten in the constructor by boolean resources.
     */
    public boolean indentChildren = false;
    public boolean thumbAlignRight = true;

    public ViewCallback listener;
    public ViewClickListener selectionListener;

    public EntitiesAdapterNew (@NonNull final Context context, @NonNull RequestManager glide, int listType) {
        this.glide = glide;
        this.listType = listType;
        inflater = LayoutInflater.from(context);

        indentChildren = ResourceUtils.getBoolean(R.bool.entity_list_indent_children);
        thumbAlignRight = ResourceUtils.getBoolean(R.bool.entity_thumb_align_right);

        RequestOptions options;
        // Aspect-fit scales the whole image inside the view; otherwise it is cropped to fill and
        // given rounded corners sized by a dimension resource.
        if (ResourceUtils.getBoolean(R.bool.entity_thumb_aspect_fit)) {
            options = new RequestOptions()
                  .transform(new FitCenter());
        } else {
            options = new RequestOptions()
                  .transform(new CenterCrop(),
                        new RoundedCorners(ResourceUtils.getDimensionPixelSize2(R.dimen.thumb_icon_corner)
                        ));
        }
        thumbOptions = options;
    }

    /**
     * Holder for ordinary entity rows; the icon may be null when the row layout has no icon view.
     */
    public class EntityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_layout)
        public ViewGroup imageLayout;
        @BindView(R.id.image_view)
        public ImageView imageView;

        @BindView(R.id.icon)
        public ImageView icon;
        @BindView(R.id.item_name)
        public TextView itemName;
        @BindView(R.id.other_name)
        public TextView otherName;
        @BindView(R.id.text_layout)
        public ViewGroup textLayout;

        public final EntitiesAdapterNew adapter = EntitiesAdapterNew.this;

        public EntityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // A tap anywhere on the row goes to RowClickListener, which receives this holder.
            view.setOnClickListener(new RowClickListener(this, 0));
        }
    }

    /**
     * Holder for group header rows; its constructor sets no row click listener, so only the image
     * area gets one, in createGroupViewHolder.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_layout)
        public ViewGroup imageLayout;
        @BindView(R.id.image_view)
        public ImageView imageView;
        @BindView(R.id.item_name)
        public TextView itemName;
        @BindView(R.id.other_name)
        public TextView otherName;

        public GroupViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types: 0 is an entity row, 1 a group header, 2 the no-results row; getItemViewType
        // only returns these, and any other value throws.
        switch (viewType) {
            case 0:
                if (thumbAlignRight) {
                    holder = createEntityViewHolder(parent, R.layout.entity_list_item_row_right);
                } else {
                    holder = createEntityViewHolder(parent, R.layout.entity_list_item_row_left);
                }
                break;
            case 1:
                if (thumbAlignRight) {
                    holder = createGroupViewHolder(parent, R.layout.entity_list_group_row_right);
                } else {
                    holder = createGroupViewHolder(parent, R.layout.entity_list_group_row_left);
                }
                break;
            case 2:
                View noResultsView = inflater.inflate(R.layout.entity_list_empty_row_new, parent, false);
                TextView textView = noResultsView.findViewById(R.id.text_view);
                // A listType of 1 shows the discarded-list empty message; any other value shows
                // the remaining-list one.
                textView.setText((1 == listType) ? R.string.discarded_list_empty : R.string.remaining_list_empty);
                holder = new SimpleViewHolder(noResultsView);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder, int position) {
        // The no-results row (type 2) has nothing to bind, so it falls through the switch.
        int type = getItemViewType(position);
        switch (type) {
            case 1: {
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                bindGroupViewHolder(groupViewHolder, position);
                break;
            }
            case 0: {
                EntityViewHolder entityViewHolder = (EntityViewHolder) holder;
                bindEntityViewHolder(entityViewHolder, position);
                break;
            }
        }
    }

    public final EntityViewHolder createEntityViewHolder (ViewGroup parent, int layoutId) {
        View itemView = inflater.inflate(layoutId, parent, false);
        EntityViewHolder holder = new EntityViewHolder(itemView);
        // The thumbnail area gets its own listener, separate from the whole-row listener set in
        // the holder's constructor.
        holder.imageLayout.setOnClickListener(new EntityClickListener(this, 0));
        return holder;
    }

    public final GroupViewHolder createGroupViewHolder (ViewGroup parent, int layoutId) {
        /* Create a new View */
        View itemView = inflater.inflate(layoutId, parent, false);
        GroupViewHolder holder = new GroupViewHolder(itemView);
        holder.imageLayout.setOnClickListener(new EntityClickListener(this, 0));
        return holder;
    }

    private void bindGroupViewHolder (final GroupViewHolder holder, final int position) {
        Logger.debug("bindEntityViewHolder, position: %d", position);

        EntityItem item = getDataItemAt(position);

        // The row view carries the item's id, a type byte and its entity type as tags, set on
        // every bind because recycled holders keep the previous item's tags.
        holder.itemView.setTag(R.id.item_id, item.getId());
        holder.itemView.setTag(R.id.item_type, (byte) 3);
        holder.itemView.setTag(R.id.data_type, item.getEntityType());

        holder.itemName.setText(item.getName());

        boolean hasOtherName = StringUtils.hasText(item.getOtherName());
        if (hasOtherName) {
            holder.otherName.setText(item.getOtherName());
        }
        // Visibility is set on every bind, not only when hiding, because a recycled holder may
        // still show an earlier item's other name.
        holder.otherName.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);

        // Group rows never show a thumbnail
        item.hasThumbnail();
        // Clears any image left in a recycled holder before the image area is hidden.
        ImageLoader.clear(glide, holder.imageView);
        holder.imageLayout.setVisibility(View.GONE);
    }

    private void bindEntityViewHolder (EntityViewHolder holder, int position) {
        Logger.debug("bindEntityViewHolder, position: %d", position);

        EntityItem item = getDataItemAt(position);

        holder.itemView.setTag(R.id.item_id, item.getId());
        holder.itemView.setTag(R.id.item_type, (byte) 3);
        holder.itemView.setTag(R.id.data_type, item.getEntityType());
        // Entity rows also carry the parent id, which group rows do not.
        holder.itemView.setTag(R.id.parent_id, item.getParentId());

        // Indent child entities
        if (indentChildren && item.getParentId() != -1) {
            // A parent id of -1 means the entity has no parent, so only children get the spacer;
            // the spacer is looked up on every bind, not held by the holder.
            holder.itemView.findViewById(R.id.spacer).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.spacer).setVisibility(View.GONE);
        }

        // A formatted name, parsed as HTML, takes priority; otherwise the plain name is shown,
        // italicised when the resource flag says so.
        if (StringUtils.isNotEmpty(item.getFormattedName())) {
            holder.itemName.setText(Html.fromHtml(item.getFormattedName()));
        } else {
            if (ResourceUtils.getBoolean(R.bool.italicise_names)) {
                holder.itemName.setText(HtmlUtils.italicize(item.getName()));
            } else {
                holder.itemName.setText(item.getName());
            }
        }

        boolean hasOtherName = StringUtils.hasText(item.getOtherName());
        if (hasOtherName) {
            if (ResourceUtils.getBoolean(R.bool.italicise_other_names)) {
                holder.otherName.setText(HtmlUtils.italicize(item.getOtherName()));
            } else {
                holder.otherName.setText(item.getOtherName());
            }
        }
        holder.otherName.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);

        // Check for a thumbnail
        boolean hasThumbnail = item.hasThumbnail();
        if (hasThumbnail) {
            // The stored thumbnail path is expanded to a full thumbnail location before Glide
            // loads it with the options from the constructor.
            String url = LucidUtils.buildThumbsPath(item.getThumbnailPath());
            ImageLoader.loadImage(glide, holder.imageView, url, thumbOptions);

            // The image area's tags let its click listener know which item was tapped.
            holder.imageLayout.setTag(R.id.item_type, (byte) 3);
            holder.imageLayout.setTag(R.id.item_id, item.getId());

        } else {
            // Without a thumbnail, any pending or earlier image load for this view is cleared so a
            // recycled row does not show another item's picture.
            ImageLoader.clear(glide, holder.imageView);
        }
        holder.imageLayout.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);

        // The icon view is optional
        if (null != holder.icon) {
            // Key entities show a key icon; all others hide it, which resets recycled rows.
            boolean keyEntity = Analytics.isKeyEntity(item);
            if (keyEntity) {
                holder.icon.setImageResource(R.drawable.ic_key_black_24dp);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * There are 3 possibilities here:<br/>
     * - It's a group header<br/>
     * - It's a real item<br/>
     * - It's the 'No results' "item".<br/>
     * <p>
     * We'll figure out which one by using data, based on position, from our dataSource.
     * If the dataSource is null - it's the 'No results' type of view.
     */
    @Override
    public int getItemViewType (int position) {
        int result;
        int dataCount = getDataCount();
        // An empty source gives one row at position 0 of type 2; for example dataCount 0 and
        // position 0 return 2.
        if ((0 == position) && (0 == dataCount)) {
            // 'No results' row
            result = 2;
        } else {
            if (position < dataCount) {
                EntityItem item = getDataItemAt(position);
                final int dataType = item.getEntityType();
                switch (dataType) {
                    // Entity type 2 marks a group header; every other entity type is drawn as an
                    // ordinary row.
                    case 2:
                        // group header row
                        result = 1;
                        break;
                    default:
                        // entity row
                        result = 0;
                        break;
                }
            } else {
                // Positions past the data throw; for example dataCount 0 and position 1, which
                // getItemCount never reports.
                throw new IllegalArgumentException();
            }
        }
        return result;
    }

    @Override
    public int getItemCount () {
        int count = getDataCount();
        // The count is reported as at least 1 once loaded, so the no-results row has a place; a
        // source not loaded yet (-1) shows no rows.
        if (count < 0) count = 0; else if (0 == count) count = 1;
        // For example, counts -1, 0 and 5 give 0, 1 and 5 rows.
        return count;
    }

    @Override
    public int getDataCount () {
        // A null source counts as 0 items, which still yields the one no-results row.
        return (null != dataSource) ? dataSource.getDataCount() : 0;
    }

    @Override
    public EntityItem getDataItemAt (int position) {
        // Returns null when no source is set; callers only ask for positions below getDataCount,
        // which is then 0.
        return (null != dataSource) ? dataSource.getDataItemAt(position) : null;
    }
}
