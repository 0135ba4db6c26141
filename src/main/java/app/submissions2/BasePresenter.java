package app.submissions2;

import app.camera2.ConsumerAdapter;
import app.camera2.ErrorConsumer;
import app.camera2.ImageUploadFunction;
import app.camera2.ResultConsumer;
import app.camera2.UiCallbackHandler;

import app.features2.FeatureItemOps;

import app.text.StringUtils;

import ba.h_2;
import ba.k_2;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.ApiError;
import com.belbeza.lucid.mobile.app.views.submissions.model.Media;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import data.GalleryRepository;
import data.ImageCallable;
import data.ImageStore;

import handlers.PostImageHandler;

import java.io.File;

import mc.g_2;

public class BasePresenter<V extends MvpView> extends app.mvp.BasePresenter<V> {

    public final GalleryRepository submissionRepository;

    public final ImageStore imageRepository;

    /**
     * The uid is copied only when non-empty; otherwise the Media default stays. The media type is
     * derived from the filename.
     */
    public Media toMedia(GalleryImage image) {
        Media media = new Media();

        if (StringUtils.isNotEmpty(image.getUid())) {
            media.uid = image.getUid();
        }

        media.mediaType = l4.b_2.h(image.getFilename());
        media.filename = image.getFilename();

        return media;
    }

    public final void postImage(final String postId, final File file, final GalleryImage image)
    {
        qc.a_2.a("postImage: %s:", postId);
        // The subscription is kept in disposables. Success goes to ResultConsumer and errors to
        // ErrorConsumer.
        this.disposables.c(
            new h_2<>(new h_2<>(new k_2<>(new ImageCallable(image, 1)).o(ia.a_2.b), FeatureItemOps.STATE_MERGER), new ImageUploadFunction(this, file))
                .b(new PostImageHandler(this, postId, file)).k(r9.a_2.a()).m(new ResultConsumer(this, 5), new ErrorConsumer(this), w9.a_2.b, w9.a_2.c));
    }

    public final void postSubmission(Submission submission)
    {
        qc.a_2.a("postSubmission: %s:", submission);
        // Kept in disposables like postImage. Results go to UiCallbackHandler and errors to
        // ConsumerAdapter.
        this.disposables.c(this.submissionRepository.submit(submission).M(ia.a_2.b).E(r9.a_2.a()).J(
            new UiCallbackHandler(this, 5), new ConsumerAdapter(this, 4)));
    }

    public GalleryImage createGalleryImage(File image)
    {
        final String originalFilename = image.getPath();

        // The filename is the text after the position D returns for the path.
        String filename = originalFilename == null ? null : originalFilename.substring(androidx.databinding.a_2.D(originalFilename) + 1);

        return new GalleryImage(filename);
    }

    /**
     * ApiError messages are shown as they are. Other non-g_2 errors use getMessage(), which may be
     * null.
     */
    public String getErrorMessage(Throwable throwable) {
        String msg = "Internal Server Error";

        if (throwable instanceof ApiError) {
            return throwable.getMessage();
        }

        if (throwable instanceof g_2) {

            int errorCode = ((g_2) throwable).h;
            // A 500 keeps the default text. Codes 408, 400, 401 and 403 get fixed texts, and any
            // other code, such as 404, uses the localized message.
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
