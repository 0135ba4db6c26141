package com.belbeza.lucid.mobile.app.views.images.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import app.imagegrid.ImageGridAdapter;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import com.belbeza.mobile.ricedoctor_assam.R;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import gallery.ImageDataSource;
import gallery.ImageSelectionListener;

/**
 * Fragment displaying a simple grid of thumbnails representing a collection
 * of {@link com.belbeza.lucid.mobile.app.views.images.model.GalleryImage} objects.
 * Selecting an image opens the image viewer.
 */
public class ImageGridFragment
    extends Fragment
    implements ImageDataSource, ImageSelectionListener {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    public ArrayList<GalleryImage> images;
    public ImageGridAdapter adapter;

    /**
     * Create the view layout and connect the image grid adapter.
     *
     * @param inflater  layout inflater
     * @param container view group container
     * @param savedInstanceState saved state
     * @return Fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_grid_fragment, container, false);
        ButterKnife.bind(this, rootView);

        int numColumns = getResources().getInteger(R.integer.image_grid_number_columns);
        int numRows = getResources().getInteger(R.integer.image_grid_number_rows);
        // The adapter reads this as how many thumbnails fill one screen; with 3 columns and 4 rows
        // it is 12.
        int pageSize = numColumns * numRows;

        // Glide request manager is bound to this fragment, so image loads follow the fragment's
        // lifecycle.
        adapter = new ImageGridAdapter(getActivity(), com.bumptech.glide.Glide.with(this));
        adapter.data = this;
        adapter.listener = this;
        adapter.maxCount = pageSize;

        // The column count here must match the one used for pageSize, or the adapter's page size
        // and the visible grid disagree.
        mRecyclerView.setLayoutManager(
                new GridLayoutManager(getActivity(), numColumns));
        mRecyclerView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Create a new fragment instance and set the list of images for the dataset.
     *
     * @param images collection of gallery images
     * @return fragment instance
     */
    public static ImageGridFragment newInstance(List<GalleryImage> images) {
        Bundle b = new Bundle();
        // The list is copied into an ArrayList because the bundle only takes that type; later
        // changes to the caller's list are not seen.
        b.putParcelableArrayList("_images", new ArrayList<>(images));
        ImageGridFragment f = new ImageGridFragment();
        f.setArguments(b);
        return f;
    }

    /** Keeps the images for a recreated fragment, which reads them back below. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("_images", images);
    }

    /**
     * Load the image data from the saved state, falling back to an empty list.
     *
     * @param savedInstanceState saved instance state
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets the flag the base class expects to be set whenever this callback is overridden.
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Saved state wins over the arguments when present, since this runs after the
            // arguments were read.
            this.images = savedInstanceState.getParcelableArrayList("_images");
        }

        //  Fall back to an empty image list
        if (images == null) {
            this.images = new ArrayList<>();
        }
    }

    /**
     * Arguments may be missing, and the "_images" key may be absent, so images can still be null
     * after this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //  Read the image list from the fragment arguments
        Bundle args = getArguments();

        if (args != null) {
            this.images = args.getParcelableArrayList("_images");
        }
    }

    /**
     * Return the number of images in the dataset.
     *
     * @return image count
     */
    @Override
    public int getDataCount() {
        if (this.images != null) {
            return images.size();
        } else {
            return 0;
        }
    }

    /**
     * Get the gallery image at the supplied position.
     *
     * @param position position to retrieve
     * @return gallery image, or null if the position is out of range
     */
    @Override
    public GalleryImage getDataItemAt(int position) {
        // Bounds check guards the list access; any negative or too-large position yields null
        // instead of an exception.
        if (position >= 0 && position < getDataCount()) {
            return this.images.get(position);
        } else {
            return null;
        }
    }

    /**
     * Handle a selection event from an image grid thumbnail.
     *
     * @param position image position
     */
    @Override
    public void onImageSelected(int position) {
        Logger.debug("onImageSelected: %d", position);

        // A null item covers both an out-of-range position and a null entry in the list.
        if (getDataItemAt(position) != null) {
            // The full list is passed with the position so the viewer can page across all images;
            // -1 is passed as given.
            CaptionFormatter.openViewer(getActivity(), images, -1, position);
        } else {
            Logger.warn("unexpected position or null image: %d", position);
        }
    }
}
