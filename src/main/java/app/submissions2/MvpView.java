/*
 * Extends the base MVP view with success callbacks for a posted image and a posted submission,
 * plus an error callback for each that takes a display message and the throwable.
 */
package app.submissions2;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

public interface MvpView extends app.mvp.MvpView {

    void onImagePosted(GalleryImage image);

    void onSubmissionError(String message, Throwable throwable);

    void onSubmissionPosted(Submission submission);

    void onImageError(String message, Throwable throwable);

}
