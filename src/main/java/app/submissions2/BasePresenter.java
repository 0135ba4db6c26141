/*
 * Presenter base for submission screens. It converts GalleryImage values to Media and runs two
 * RxJava pipelines, one posting an image and one submitting a Submission. Each pipeline does its
 * work on the io scheduler, delivers to its subscribers on the Android main thread, and keeps its
 * subscription in the inherited disposables. getErrorMessage turns a failure into display text.
 */
package app.submissions2;

import app.camera2.ConsumerAdapter;
import app.camera2.ErrorConsumer;
import app.camera2.ImageUploadFunction;
import app.camera2.ResultConsumer;
import app.camera2.UiCallbackHandler;

import app.retrofit.ApiException;
import app.text.StringUtils;
import app.util.MimeTypes;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.ApiError;
import com.belbeza.lucid.mobile.app.views.submissions.model.Media;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import data.GalleryRepository;
import data.ImageCallable;
import data.ImageStore;

import handlers.PostImageHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import logging.Logger;

import retrofit2.HttpException;

public class BasePresenter<V extends MvpView> extends app.mvp.BasePresenter<V> {

    public final GalleryRepository submissionRepository;

    public final ImageStore imageRepository;

    /**
     * The uid is copied only when non-empty, so a null or empty uid leaves the Media default in
     * place. mediaType is derived from the filename by MimeTypes.
     */
    public Media toMedia(GalleryImage image) {
        Media media = new Media();

        if (StringUtils.isNotEmpty(image.getUid())) {
            media.uid = image.getUid();
        }

        media.mediaType = MimeTypes.fromFileName(image.getFilename());
        media.filename = image.getFilename();

        return media;
    }

    public final void postImage(final String postId, final File file, final GalleryImage image)
    {
        Logger.debug("postImage: %s:", postId);
        // ImageCallable's result is mapped by ImageUploadFunction and then flatMapped into
        // PostImageHandler's observable, all on io. Only the subscriber callbacks move to the main
        // thread, and the trailing empty action and consumer make completion and subscription
        // no-ops.
        this.disposables.add(
            Observable.fromCallable(new ImageCallable(image, 1)).subscribeOn(Schedulers.io()).map(new ImageUploadFunction(this, file))
                .flatMap(new PostImageHandler(this, postId, file)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(this, 5), new ErrorConsumer(this), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    public final void postSubmission(Submission submission)
    {
        Logger.debug("postSubmission: %s:", submission);
        // The repository call runs on io, and its outcome is handed on the main thread to
        // UiCallbackHandler for success or ConsumerAdapter for errors.
        this.disposables.add(this.submissionRepository.submit(submission).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new UiCallbackHandler(this, 5), new ConsumerAdapter(this, 4)));
    }

    public GalleryImage createGalleryImage(File image)
    {
        final String originalFilename = image.getPath();

        // Keeps the text after the index D returns. If D returns -1, the +1 makes the whole path
        // the filename.
        String filename = originalFilename == null ? null : originalFilename.substring(androidx.databinding.a_2.D(originalFilename) + 1);

        return new GalleryImage(filename);
    }

    /**
     * ApiError messages are shown as they are. Other non-HTTP errors use getMessage(), which may be
     * null.
     */
    public String getErrorMessage(Throwable throwable) {
        String msg = "Internal Server Error";

        // API calls fail wrapped by CallAdapterFactory; the error the server gave is the cause.
        if (throwable instanceof ApiException && throwable.getCause() != null) {
            throwable = throwable.getCause();
        }

        if (throwable instanceof ApiError) {
            return throwable.getMessage();
        }

        if (throwable instanceof HttpException) {

            // Trace: code 401 gives "Unauthorised User", 500 keeps the initial "Internal Server
            // Error", and an unlisted code such as 404 returns the exception's localized message.
            int errorCode = ((HttpException) throwable).code();
            if (errorCode != 500) { // if not internal server error
                if (errorCode == 408) {
                    msg = "Client Timeout";
                } else if (errorCode == 400) {
                    msg = "Bad Request";
                } else if (errorCode == 401) {
                    msg = "Unauthorised User";
                } else if (errorCode == 403) {
                    msg = "Forbidden";
                } else { // other error codes..
                    msg = throwable.getLocalizedMessage();
                }

            }
            return msg;
        }

        return throwable.getMessage();
    }

    public BasePresenter(GalleryRepository galleryRepository, ImageStore imageRepository) {
        this.submissionRepository = galleryRepository;
        this.imageRepository = imageRepository;
    }
}
