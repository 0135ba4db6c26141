/*
 * Loads one stored submission and then its images for a SubmissionView. Each load runs on the IO
 * scheduler, delivers on the main thread, and is added to the inherited disposables, so it is
 * cancelled together with them. Images are loaded only after the submission itself arrives. Any
 * failure is shown on the view, with a message from the base presenter.
 */
package app.submissions;

import app.submissions2.BasePresenter;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import data.GalleryRepository;
import data.ImageStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * The submission screen's presenter: loads a stored submission and its images.
 */
public class SubmissionPresenterCallback extends BasePresenter<SubmissionView> {

    public final GalleryRepository submissionStore;
    public final ImageStore imageStore;

    public SubmissionPresenterCallback(GalleryRepository submissionStore, ImageStore imageStore) {
        super(submissionStore, imageStore);
        this.submissionStore = submissionStore;
        this.imageStore = imageStore;
    }

    public void loadSubmission(String uid) {
        Logger.debug("loadSubmission: %s", uid);
        disposables.add(submissionStore.load(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(submission -> {
                    view.onLoadSubmission(submission);
                    // Chained here so images are asked for only after the submission has loaded; a
                    // failed submission load skips them.
                    loadImages(uid);
                }, t -> view.showError(errorMessage(t), t)));
    }

    public void loadImages(String uid) {
        disposables.add(imageStore.load(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(media -> {
                    List<GalleryImage> images = new ArrayList<>();
                    for (Media item : media) {
                        // Each Media row becomes a gallery image keyed by its file name, with its
                        // uid and caption copied over.
                        GalleryImage image = new GalleryImage(item.filename);
                        image.setUid(item.uid);
                        image.setCaption(item.caption);
                        images.add(image);
                    }
                    view.onImagesLoaded(images);
                }, t -> view.showError(errorMessage(t), t)));
    }

    public String errorMessage(Throwable throwable) {
        return getErrorMessage(throwable);
    }
}
