/*
 * Presenter that loads every submission from GalleryRepository on the io scheduler and hands the
 * list, or the error message, to the view on the main thread.
 */
package app.submissions;

import androidx.annotation.NonNull;

import app.mvp.BasePresenter;

import data.GalleryRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class SubmissionListPresenter extends BasePresenter<SubmissionsView> {

    @NonNull
    public final GalleryRepository presenter;

    @Inject
    public SubmissionListPresenter(@NonNull GalleryRepository presenter) {
        this.presenter = presenter;
    }

    public void loadSubmissions() {
        // The subscription goes into the inherited disposables container, so disposing that
        // container ends it.
        disposables.add(presenter.loadAll().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(submissions -> view.showSubmissions(submissions), t -> view.showError(t.getMessage(), t)));
    }
}
