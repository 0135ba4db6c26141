/*
 * An RxJava map step that passes each image through unchanged when its file exists in folder.
 * Otherwise it throws FileNotFoundException carrying the file name, which ends the stream with an
 * error.
 */
package app.camera2;

import app.submissions2.BasePresenter;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Checks that the image to upload has its file in the submission's folder.
 */
public final class ImageUploadFunction implements Function<GalleryImage, GalleryImage> {

    public final BasePresenter presenter;
    public final File folder;

    public ImageUploadFunction(BasePresenter presenter, File folder) {
        this.presenter = presenter;
        this.folder = folder;
    }

    @Override
    public GalleryImage apply(GalleryImage image) throws FileNotFoundException {
        // isFile is false both for a missing path and for a directory with that name.
        if (!new File(folder, image.getFilename()).isFile()) {
            throw new FileNotFoundException(image.getFilename());
        }
        return image;
    }
}
