package images;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads list thumbnails with Glide.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(RequestManager requestManager, ImageView imageView, String path, RequestOptions options) {
        requestManager.load(path).apply(options).into(imageView);
    }

    public static void clearImage(RequestManager requestManager, ImageView imageView) {
        requestManager.clear(imageView);
    }
}
