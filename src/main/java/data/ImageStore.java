package data;

import android.graphics.Bitmap;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;

/**
 * A submission's images: the files on the device, their rows in the local database and their
 * upload.
 */
public interface ImageStore {

    /** Posts the image file to the submission and stores its row with the server's uid. */
    Single<Media> upload(String submissionUid, File file, Media media);

    /** Deletes the submission's image rows and its image folder. */
    Completable delete(String submissionUid);

    /**
     * As a Single, this emits the submission's rows as one list, which may be empty, or fails.
     */
    Single<List<Media>> load(String submissionUid);

    /** Writes the bitmap as a JPEG to the path. */
    Single<GalleryImage> save(Bitmap bitmap, String path);

    /** Stores rows for images not yet uploaded, to be uploaded later. */
    Completable saveAll(String submissionUid, List<Media> media);
}
