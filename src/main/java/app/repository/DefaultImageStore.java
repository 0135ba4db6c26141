/*
 * Stores a submission's images as JPEG files on disk and as Media rows, and uploads them one file
 * a request. Rows saved with saveAll are tied to the submission, and upload later matches them by
 * file name. The server's record takes the matching row's id, so the insert lands on that row.
 * delete drops the submission's rows and its image directory.
 */
package app.repository;

import android.graphics.Bitmap;

import app.remote.MediaService;
import app.storage.MediaDao;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import data.ImageStore;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import storage.FileHelper;

/**
 * A submission's image files and their rows; uploads go through the API one file a request.
 */
public class DefaultImageStore implements ImageStore {

    public final MediaService mediaService;
    public final MediaDao mediaDao;

    public DefaultImageStore(MediaService mediaService, MediaDao mediaDao) {
        this.mediaService = mediaService;
        this.mediaDao = mediaDao;
    }

    @Override
    public Single<Media> upload(String submissionUid, File file, Media media) {
        // The part's content type comes from the row, falling back to image/jpeg when the row has
        // none.
        RequestBody body = RequestBody.create(file, MediaType.parse(media.mediaType != null ? media.mediaType : "image/jpeg"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), body);
        return mediaService.postMedia(submissionUid, part).singleOrError().map(posted -> {
            // The id starts at 0 and keeps that value when no stored row of this submission has
            // the same file name. If several rows match, the last one's id is used.
            posted.id = 0;
            // Replaces the row of this file that saveAll kept for this submission, if any; other submissions' rows stay.
            for (Media stored : mediaDao.findAllBySubmission(submissionUid)) {
                if (media.filename.equals(stored.filename)) {
                    posted.id = stored.id;
                }
            }
            // The server's record is tied to this submission and the local file name, so later
            // loads find it the same way as saved rows.
            posted.submission = submissionUid;
            posted.filename = media.filename;
            mediaDao.insert(posted);
            return posted;
        });
    }

    @Override
    public Completable delete(String submissionUid) {
        return Completable.fromAction(() -> {
            mediaDao.deleteBySubmission(submissionUid);
            kotlin.io.FilesKt.deleteRecursively(FileHelper.getItemDir(submissionUid));
        });
    }

    @Override
    public Single<List<Media>> load(String submissionUid) {
        return Single.fromCallable(() -> mediaDao.findAllBySubmission(submissionUid));
    }

    @Override
    public Single<GalleryImage> save(Bitmap bitmap, String path) {
        return Single.fromCallable(() -> {
            File file = new File(path);
            try (OutputStream out = new FileOutputStream(file)) {
                // Writes the bitmap as JPEG at quality 85, overwriting any file at that path. The
                // stream closes even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            GalleryImage image = new GalleryImage(file.getName());
            // The size is the written file's length in bytes, read after the stream has closed.
            image.setSize((int) file.length());
            return image;
        });
    }

    @Override
    public Completable saveAll(String submissionUid, List<Media> media) {
        return Completable.fromAction(() -> {
            for (Media item : media) {
                item.submission = submissionUid;
                mediaDao.insert(item);
            }
        });
    }
}
