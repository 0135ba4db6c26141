/*
 * Receives Glide's bitmap results for one gallery page and shows them in a zoomable
 * TouchImageView: the loaded bitmap on success, and the drawable Glide passes in when the load is
 * cleared or fails.
 */
package app.gallery;

import android.graphics.Bitmap;

import com.bumptech.glide.request.transition.Transition;
import com.belbeza.lucid.mobile.app.ui.TouchImageView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A bitmap target to display the image in the touch view
 */
public class BitmapTarget extends CustomTarget {

    public final TouchImageView imageView;

    /**
     * Constructor
     */
    public BitmapTarget(GalleryAdapter adapter, TouchImageView view) {
        super();
        imageView = view;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        final Bitmap bitmap = (Bitmap) resource;
        imageView.setImageBitmap(bitmap);
        // Zoom is reset so each new bitmap starts unscaled instead of keeping an earlier image's
        // zoom.
        imageView.setZoom(1.0f);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        imageView.setImageDrawable(errorDrawable);
    }

}
