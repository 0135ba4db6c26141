package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.util.ListUtils;
import app.di.AppConfig;
import app.expansion.ExpansionUtils;
import model.ExpansionFile;
import app.glide.listener.ImageRequestListener;
import images.ImageLoader;
import app.listeners.ViewClickListener;
import logging.Logger;
import app.lucid.util.LucidUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belbeza.lucid.mobile.app.ui.TouchImageView;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.mobile.ricedoctor_assam.R;

import data.DataSource;

import java.io.File;


/**
 * A pager adapter for loading and viewing images.
 */
public class GalleryAdapter extends PagerAdapter implements View.OnClickListener {

    // the context's layout inflater
    public final LayoutInflater inflater;

    // a request manager for loading images
    public final RequestManager glide;

    // display options for the image
    public final RequestOptions options;

    // click listener for the image view
    public ViewClickListener clickListener;

    // images currently being held
    public DataSource<GalleryImage> images;

    /**
     * Constructs an adapter
     *
     * @param context the context
     * @param glide a managed request manager for loading images
     */
    public GalleryAdapter(Context context, RequestManager glide) {
        this.glide = glide;

        inflater = LayoutInflater.from(context);

        options = new RequestOptions().placeholder(R.drawable.ic_image_white_24dp);
    }

    /**
     * Removes the page that instantiateItem added. The cast requires the root of
     * image_gallery_page to be a FrameLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }

    /**
     * The position is virtual and is mapped to an image index through getRealPosition. A new page
     * view is inflated on every call.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // gets a view holder for the gallery pager
        final View view = inflater.inflate(R.layout.image_gallery_page, container, false);

        final ViewHolder holder = new ViewHolder();
        holder.imageView = view.findViewById(R.id.image_view);
        holder.imageView.setOnClickListener(this);

        view.setTag(holder);

        final ViewHolder tag = (ViewHolder) view.getTag();
        final GalleryImage image = images.getDataItemAt(getRealPosition(position));
        if (image != null) {
            final String path = image.getFilename();
            final int size = image.getSize();
            final BitmapTarget target = new BitmapTarget(this, tag.imageView);
            final BaseRequestOptions requestOptions = options;
            final boolean mediaAvailable = ImageLoader.mediaDirAvailable;
            Logger.debug("loadImageAsBitmap: %s", path);
            RequestBuilder request;
            ImageRequestListener listener;
            RequestBuilder listenedRequest;
            // Sources are tried in order: the expansion file, then absolute storage paths, then
            // assets, then the media directory, and last the media URL. A path found in the
            // expansion file never reaches the later branches.
            if (AppConfig.isExpansionEnabled() && ExpansionUtils.isAssetInExpansionFile(path)) {
                // image stored in the expansion file
                request = glide.asBitmap().apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE))
                        .load(new ExpansionFile(path));
                listener = new ImageRequestListener<>();
                listenedRequest = request.listener(listener);
                listenedRequest.into(target);
            } else if (path != null && path.startsWith("file:///storage/")) {
                request = glide.asBitmap().apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)).load(path);
                listener = new ImageRequestListener<>();
                listenedRequest = request.listener(listener);
                listenedRequest.into(target);
            } else {
                String mediaPath;
                // The asset and media directory lookups use the mapped media path. The log
                // messages and the URL fallback use the original path.
                if (AppConfig.useMediaPaths()) {
                    mediaPath = LucidUtils.getMediaPath(path);
                } else {
                    mediaPath = path;
                }
                if (ListUtils.assetExists(mediaPath)) {
                    String assetUri = ListUtils.toAssetUrl(mediaPath);
                    request = glide.asBitmap().apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)).load(assetUri);
                    listener = new ImageRequestListener<>();
                    listenedRequest = request.listener(listener);
                    listenedRequest.into(target);
                } else if (!ImageLoader.mediaDirAvailable) {
                    Logger.warn("image not found in assets: %s", path);
                } else {
                    File file = new File(ImageLoader.mediaDir, mediaPath);
                    // A local file that fails the check against the image's expected size is
                    // fetched from the media URL instead.
                    if (ImageLoader.isValidFile(file, size)) {
                        request = glide.asBitmap().apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)).load(file);
                        listener = new ImageRequestListener<>();
                    } else {
                        // no usable local copy, load from the media url instead
                        String mediaUrl = LucidUtils.getMediaUrl(path);
                        request = glide.asBitmap().apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)).load(mediaUrl);
                        listener = new ImageRequestListener<>();
                    }
                    listenedRequest = request.listener(listener);
                    listenedRequest.into(target);
                }
            }
        } else {
            // A null image clears the view rather than loading anything.
            ImageLoader.clearImage(glide, tag.imageView);
        }

        // The page is added to the container before it is returned. isViewFromObject relies on the
        // returned object being this same view.
        container.addView(view);

        return view;
    }

    /**
     * Detects whether the view is from the object
     *
     * @param view    the view to test
     * @param object  the object to test
     *
     * @return true if the view matches the object, else false
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Obtains the number of images available in the gallery
     *
     * @return the image count
     */
    public int getImageCount() {
        return images != null ? images.getDataCount() : 0;
    }

    /**
     * Gets the real position in the adapter given an arbitrary offset
     *
     * @param position the virtual position in the adapter
     *
     * @return the real position in the adapter
     */
    public int getRealPosition(int position) {
        // With more than one image, virtual position 0 shows the last image and the final position
        // shows the first, so the pager can wrap. For example, with 3 images, positions 0 to 4 map
        // to 2, 0, 1, 2, 0. With zero or one image the position is returned unchanged.
        final int realCount = getImageCount();
        if (realCount > 1) {
            int realPosition = position - 1;
            if (position < 1) {
                realPosition = realCount-1;
            } else if (realPosition == realCount) {
                realPosition = 0;
            }
            return realPosition;
        }
        return position;
    }

    /**
     * Obtains the pager adapter count
     *
     * @return the number of images, plus two wrap-around pages when there is more than one image
     */
    @Override
    public int getCount() {
        final int realCount = getImageCount();
        // Two extra wrap-around pages are added only when there is more than one image. For
        // example, 3 images give 5 pages.
        return realCount > 1 ? realCount +2 : realCount;
    }

    /**
     * A view holder instance
     */
    public static class ViewHolder {

        // an image view
        public TouchImageView imageView;

    }

    @Override
    public void onClick(View view) {
        // forwards click events to the registered listener
        if (clickListener != null) {
            // Clicks are ignored while no listener is set.
            clickListener.onViewClicked(view);
        }
    }

}
