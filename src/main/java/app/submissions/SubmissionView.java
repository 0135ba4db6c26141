package app.submissions;

import app.submissions2.MvpView;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.List;

/**
 * The submission screen's callbacks: the loaded submission, its images, its deletion.
 */
public interface SubmissionView extends MvpView {

    /**
     * Separate from onImagesLoaded, so the screen can show the submission before its images
     * arrive.
     */
    void onLoadSubmission(Submission submission);

    void onImagesLoaded(List<GalleryImage> images);

    void onDeleteSubmission();
}
