package app.submissions2;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

public interface MvpView extends app.mvp.MvpView {

    void showImage(GalleryImage image);

    /**
     * Post and load failures have separate callbacks, each taking a display message and the cause.
     */
    void showPostError(String message, Throwable throwable);

    void showSubmission(Submission submission);

    void showLoadError(String message, Throwable throwable);

}
