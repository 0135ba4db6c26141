/*
 * Shows entities as a grid of thumbnails, one cell per item that passes isGridItem, drawn from a
 * delegated data source. getItemCount counts the passing items, and onBindViewHolder maps a grid
 * position back to a data position by walking the source and counting passing items, so both must
 * use the same filter. Cells for items without a thumbnail show a tinted placeholder, and a
 * position that cannot be mapped shows the error image. Tags on each cell's image area carry the
 * item id for the click listener.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.mobile.ricedoctor_assam.R;

import data.DataSource;

import images.ImageLoader;

import app.input.PermissionRationaleListener;


import app.listeners.ViewCallback;

import logging.Logger;

import entities.ErrorCallbackHolder;


import app.lucid.util.LucidUtils;


public class EntitiesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataSource<EntityItem> {
    public final LayoutInflater inflater;
    public final Context context;
    public final RequestManager glide;
    public final RequestOptions options;
    /**
     * Declared as a raw DataSource, but getDataCount and getDataItemAt cast it to
     * ErrorCallbackHolder, so any object set here must be one or those calls throw
     * ClassCastException.
     */
    public DataSource dataSource;

    public ViewCallback listener;
    /**
     * When false, only entities that have a thumbnail become grid cells.
     */
    public boolean showAllEntities = true;

    public EntitiesGridAdapter (Context context, RequestManager glide) {
        this.context = context;
        this.glide = glide;
        this.inflater = LayoutInflater.from(context);

        // Both drawables are tinted grey here and reused as the placeholder and error images for
        // every cell.
        Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.ic_image_white_24dp);
        placeholder.setTint(ContextCompat.getColor(context, R.color.grey_400));

        Drawable error = ContextCompat.getDrawable(context, R.drawable.ic_broken_image_white_24dp);
        error.setTint(ContextCompat.getColor(context, R.color.grey_400));

        options = new RequestOptions()
              .transform(new CenterCrop())
              .placeholder(placeholder)
              .error(error);
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_layout)
        public ViewGroup imageLayout;
        @BindView(R.id.image_view)
        public ImageView imageView;

        public final EntitiesGridAdapter adapter = EntitiesGridAdapter.this;

        public GridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Taps on the image area go to PermissionRationaleListener, which receives this
            // holder.
            imageLayout.setOnClickListener(new PermissionRationaleListener(this, 1));
        }
    }

    public final boolean isGridItem (EntityItem item) {
        // Only entity type 0 can be a cell; for example, with showAllEntities false, a type-0 item
        // without a thumbnail is left out, and a type-2 item is always left out.
        boolean result = (item.getEntityType() == 0);
        if (result && !showAllEntities) {
            result = item.hasThumbnail();
        }
        return result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // Every cell uses view type 10, the only value getItemViewType returns.
            case 10: {
                View view = inflater.inflate(R.layout.entity_list_grid_view, parent, false);
                holder = new GridViewHolder(view);
                break;
            }
            default:
                throw new IllegalArgumentException();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder, int position) {
        GridViewHolder gridViewHolder = (GridViewHolder) holder;
        Logger.debug("bindGridViewHolder, position: %d", position);

        // Map the grid position to the position of the matching data item
        int dataPos = -1;
        int itemCount = getDataCount();
        // For example, items of types [0, 2, 0] with all shown map grid position 0 to data 0 and
        // grid position 1 to data 2; each bind walks the source from the start.
        for (int i = 0, pos = -1; i < itemCount; i++) {
            if (isGridItem(getDataItemAt(i))) {
                pos++;
                if (pos == position) {
                    dataPos = i;
                    break;
                }
            }
        }

        // Reached if the position exceeds the passing items, for example after the data changed
        // without a refresh; the cell shows the error image and an item id of -1.
        if (-1 == dataPos) {
            Logger.warn("invalid position? %d", position);
            gridViewHolder.imageView.setImageDrawable(options.getErrorPlaceholder());
            gridViewHolder.imageLayout.setTag(R.id.item_id, -1);
        } else {
            Logger.debug("pos: %d, dataPos: %d", position, dataPos);

            EntityItem item = getDataItemAt(dataPos);

            if (item.hasThumbnail()) {
                String url = LucidUtils.buildThumbsPath(item.getThumbnailPath());
                ImageLoader.loadImage(glide, gridViewHolder.imageView, url, options);
                // A loaded thumbnail gets a transparent background, while the placeholder sits on
                // a light grey one; both are set on every bind for recycled cells.
                gridViewHolder.imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            } else {
                ImageLoader.clearImage(glide, gridViewHolder.imageView);
                gridViewHolder.imageView.setImageDrawable(options.getPlaceholderDrawable());
                gridViewHolder.imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_100));
            }
            // These tags tell the image area's click listener which item the cell shows.
            gridViewHolder.imageLayout.setTag(R.id.item_type, (byte) 3);
            gridViewHolder.imageLayout.setTag(R.id.item_id, item.getId());
        }
    }

    @Override
    public int getItemViewType (int position) {
        return 10;
    }

    @Override
    public int getItemCount () {
        // Counts passing items with the same isGridItem test used by the position mapping in
        // onBindViewHolder, so the two always agree.
        int result = 0;
        int itemCount = getDataCount();
        for (int i = 0; i < itemCount; i++) {
            if (isGridItem(getDataItemAt(i))) {
                result++;
            }
        }
        return result;
    }

    @Override
    public int getDataCount () {
        // A null source counts as empty, which gives a grid with no cells.
        return (null != dataSource) ? ((ErrorCallbackHolder) dataSource).getDataCount() : 0;
    }

    @Override
    public EntityItem getDataItemAt (int position) {
        return (null != dataSource) ? (EntityItem) ((ErrorCallbackHolder) dataSource).getDataItemAt(position) : null;
    }
}
