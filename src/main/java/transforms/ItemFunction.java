package transforms;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Deletes an attached image's file; the image named by it goes on.
 */
public final class ItemFunction implements Function<File, GalleryImage> {

    public static final ItemFunction INSTANCE = new ItemFunction();

    @Override
    public GalleryImage apply(File file) {
        // The image is passed on by file name whether or not the delete succeeded.
        file.delete();
        return new GalleryImage(file.getName());
    }
}
