/*
 * Implements Glide's request listener to write one log line when an image load fails or succeeds,
 * for any resource type R.
 */
package app.glide.listener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import logging.Logger;

/**
 * Logs where each image request ends; the target still gets the result.
 */
public class ImageRequestListener<R> implements RequestListener<R> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        Logger.warn("image load failed: %s, %s", model, e != null ? e.getMessage() : null);
        // Returning false here and in onResourceReady marks the event as not handled, so Glide
        // still delivers the result to the target itself.
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        Logger.debug("image loaded: %s from %s", model, dataSource);
        return false;
    }
}
