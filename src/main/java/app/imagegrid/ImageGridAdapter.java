/*
 * Feeds a RecyclerView grid of images from an ImageDataSource, loading each file through
 * ImageLoader with shared placeholder, error and scaling options, and can append an add-image
 * cell. getItemCount caps the cells at maxCount. When images lie beyond the cap, the last visible
 * cell gets an overlay showing how many are hidden. In selection mode each image gets a check
 * overlay driven by the selection source, where the value 1 marks a selected position. Image taps
 * route through handleClick and long presses through ImageLongClickListener, and the adapter also
 * exposes its images as a DataSource.
 */
package app.imagegrid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.AppConfig;
import app.input.ClickListener;
import app.input.FragmentClickListener;
import app.input.ShowMoreClickListener;
import app.listeners.ImageGridListener;
import app.listeners.ViewClickListener;

import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.mobile.ricedoctor_assam.R;

import data.DataSource;

import gallery.ImageDataSource;
import gallery.ImageSelectionListener;

import views.SimpleViewHolder;

import images.ImageLoader;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import androidx.core.content.ContextCompat;

import views.DatabaseHolder;

/**
 * An {@link RecyclerView.Adapter} implementation that will display Images in a grid, loading them using the
 * Glide image loading library.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataSource {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int IMAGE_ITEM   = 0;
    public static final int ADD_MORE_ITEM = 1;

    public final          Context           context;
    public final          LayoutInflater    inflater;
    public final RequestManager       requestManager;
    /**
     * Built once in the constructor and reused for every image load in onBindViewHolder.
     */
    public                RequestOptions               requestOptions;
    public ImageDataSource          data;
    /**
     * Holds one Integer per position, and the value 1 means that image is selected.
     */
    public DataSource<Integer> selection;
    /**
     * Joined to each filename with a slash. When null, the filename is used on its own.
     */
    public String                   basePath;
    public ImageSelectionListener   listener;
    public ImageGridListener        fragment;
    public ViewClickListener clickListener;
    /**
     * These flags are read on every count and bind, and assigning them does not by itself refresh
     * cells already shown.
     */
    public       boolean addEnabled    = false;
    public       boolean selectionMode = false;
    /**
     * Any value at or below zero, including the default -1, means there is no cap.
     */
    public       int     maxCount      = -1;

    public ImageGridAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
        inflater = LayoutInflater.from(context);

        // The placeholder shows while a load runs and the broken-image icon when it fails, and
        // both get the same grey tint.
        Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.ic_image_white_24dp);
        placeholder.setTint(ContextCompat.getColor(context, R.color.grey_400));
        Drawable error = ContextCompat.getDrawable(context, R.drawable.ic_broken_image_white_24dp);
        error.setTint(ContextCompat.getColor(context, R.color.grey_400));
        requestOptions = new RequestOptions()
                .placeholder(placeholder)
                .error(error);

        BaseRequestOptions options;
        // A boolean resource chooses fit-center scaling, which shows the whole image, or
        // center-crop, which fills the cell.
        if (AppConfig.getBoolResource(R.bool.image_grid_aspect_fit)) {
            options = requestOptions.fitCenter();
        } else {
            options = requestOptions.centerCrop();
        }
        // The scaled options are stored back so every later load uses the chosen scaling.
        requestOptions = (RequestOptions) options;
    }

    // Image taps go to the selection listener when one is set; everything else goes to the click listener.
    public static void handleClick(ImageGridAdapter adapter, View view) {
        if (R.id.image_layout == view.getId()) {
            // The position comes from the tag set during the last bind of this cell.
            int position = DatabaseHolder.getTagInt(view, R.id.position);
            ImageSelectionListener listener = adapter.listener;
            if (listener != null) {
                listener.onImageSelected(position);
                // Returning here keeps an image tap from also reaching clickListener.
                return;
            }
        }
        // Reached by any other view, and by image taps when no selection listener is set.
        ViewClickListener clickListener = adapter.clickListener;
        if (clickListener != null) {
            clickListener.onViewClicked(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case IMAGE_ITEM: {
                View view = inflater.inflate(R.layout.image_grid_image_view, parent, false);
                ImageViewHolder holder = new ImageViewHolder(view);
                holder.layout.setOnClickListener(new FragmentClickListener(this, 3));
                holder.layout.setOnLongClickListener(new ImageLongClickListener(this));
                return holder;
            }
            case ADD_MORE_ITEM: {
                View view = inflater.inflate(R.layout.image_grid_add_image, parent, false);
                view.findViewById(R.id.add_image_layout).setOnClickListener(new ClickListener(this, 3));
                return new SimpleViewHolder(view);
            }
        }
        // Any view type other than the two codes ends here.
        throw new IllegalArgumentException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only image cells get per-position binding, and the add cell's view is left as inflated.
        int itemType = getItemViewType(position);

        switch (itemType) {
            case IMAGE_ITEM: {
                ImageViewHolder holder = (ImageViewHolder) viewHolder;

                // A null data source or a null item clears the view instead of loading.
                Image image = data != null ? (Image) data.getDataItemAt(position) : null;

                // handleClick and ImageLongClickListener read this tag back to find the tapped
                // position.
                holder.layout.setTag(R.id.position, position);

                if (image != null) {
                    String name = image.getFilename();
                    // For example, basePath "/a" and filename "b.jpg" give "/a/b.jpg".
                    String path         = basePath != null ? basePath.concat("/").concat(name) : name;

                    ImageLoader.load(requestManager, holder.imageView, path, image.getSize(), requestOptions);
                } else {
                    // Clearing keeps a recycled holder from still showing the image of its
                    // previous position.
                    ImageLoader.clear(requestManager, holder.imageView);
                }

                if (selectionMode) {
                    View overlayView = holder.layout.findViewById(R.id.overlay);
                    // The overlay is inflated on first need and left in the layout, so later binds
                    // of this holder find and reuse it.
                    if (overlayView == null) {
                        overlayView = inflater.inflate(R.layout.image_grid_select_overlay, holder.layout, false);
                        holder.layout.addView(overlayView);
                    }
                    ImageView   imageView    = (ImageView) overlayView.findViewById(R.id.selected_image);
                    // Without a selection source every image reads as unselected. A selected image
                    // shows a filled check with the mask, and any other shows an empty circle with
                    // no mask.
                    boolean selected  = selection != null ? ((Integer) selection.getDataItemAt(position)) == 1 : false;
                    if (selected) {
                        imageView.setImageResource(R.drawable.ic_twotone_check_circle_24dp);
                        overlayView.findViewById(R.id.overlay_mask).setVisibility(View.VISIBLE);
                    } else {
                        imageView.setImageResource(R.drawable.ic_twotone_circle_24dp);
                        overlayView.findViewById(R.id.overlay_mask).setVisibility(View.GONE);
                    }
                    overlayView.setVisibility(View.VISIBLE);
                } else {
                    int dataCount = getDataCount();
                    // remaining counts images that got no cell. For example, maxCount 6 and 10
                    // images give 6 cells, so the sixth cell shows 4 more. Without a cap and with
                    // an add cell, remaining is -1, so no overlay appears.
                    int remaining = dataCount - getItemCount();
                    if ((position + 1) == getItemCount() && remaining > 0) {
                        View overlayView = holder.layout.findViewById(R.id.overlay);
                        if (overlayView == null) {
                            overlayView = inflater.inflate(R.layout.image_grid_count_overlay, holder.layout, false);
                            holder.layout.addView(overlayView);
                        }
                        // Each bind sets a new listener, replacing the one set before.
                        overlayView.setOnClickListener(new ShowMoreClickListener(this, 5));
                        TextView textView = (TextView) overlayView.findViewById(R.id.text_view);
                        textView.setText(context.getString(R.string.image_overlay_count, remaining));
                        overlayView.setVisibility(View.VISIBLE);
                    } else {
                        View overlayView = holder.layout.findViewById(R.id.overlay);
                        // Hides any overlay left from an earlier bind of this recycled holder.
                        if (overlayView != null) overlayView.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = getDataCount();

        // The add cell sits right after the last image. When the count is capped or selection mode
        // is on, no position reaches dataCount, so no add cell appears.
        if (addEnabled && position == dataCount) {
            return ADD_MORE_ITEM;
        } else {
            return IMAGE_ITEM;
        }
    }

    @Override
    public Object getDataItemAt(int position) {
        // The cast makes a non-Image item fail here, and the method returns null when there is no
        // data source.
        return data != null ? (Image) data.getDataItemAt(position) : null;
    }

    @Override
    public int getDataCount() {
        return data != null ? data.getDataCount() : 0;
    }

    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        int itemCount;
        // At or over the cap, exactly maxCount cells are shown and no add cell.
        if (maxCount > 0 && dataCount >= maxCount) {
            itemCount = maxCount;
        } else {
            // The add cell is counted only when adding is on, selection is off and data is below
            // maxCount; e.g. maxCount 6 and 4 images gives 5. With the default maxCount of -1 there
            // is no limit.
            itemCount = addEnabled && !selectionMode && (maxCount <= 0 || dataCount < maxCount) ? (dataCount + 1) : dataCount;
        }
        return itemCount;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. The two views are looked up
     * once, when the holder is made.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ViewGroup layout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.image_layout);
            this.imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
