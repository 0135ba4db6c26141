package data;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import java.util.concurrent.Callable;

/**
 * Hands on the image it holds, as the start of an upload stream.
 */
public final class ImageCallable implements Callable<GalleryImage> {

    public final GalleryImage image;

    public ImageCallable(GalleryImage image, int kind) {
        this.image = image;
    }

    @Override
    public GalleryImage call() {
        // Returns the same held instance each time, so later steps that change it, such as setting
        // its uid, change this image.
        return image;
    }
}
