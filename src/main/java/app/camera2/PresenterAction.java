/*
 * An RxJava completion action for a delete. run casts presenter to SubmissionPresenterCallback, so
 * any other type throws ClassCastException. It then tells an attached view about the deletion, and
 * does nothing when no view is attached.
 */
package app.camera2;

import app.submissions.SubmissionPresenterCallback;

import io.reactivex.functions.Action;

/**
 * A deleted submission: its screen closes.
 */
public final class PresenterAction implements Action {

    public final Object presenter;

    public PresenterAction(Object presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        SubmissionPresenterCallback callback = (SubmissionPresenterCallback) presenter;
        if (callback.view != null) {
            callback.view.onDeleteSubmission();
        }
    }
}
