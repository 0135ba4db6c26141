package app.submissions;

import androidx.annotation.NonNull;

import base.BasePresenter;

import javax.inject.Inject;

import repository.GalleryRepository;

/**
 * Presenter for the submission list; the repository is supplied by constructor injection.
 */
public class SubmissionListPresenter extends BasePresenter<SubmissionsView> {

    @NonNull
    public final GalleryRepository presenter;

    @Inject
    public SubmissionListPresenter(@NonNull GalleryRepository presenter) {
        this.presenter = presenter;
    }
}
