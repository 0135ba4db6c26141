/*
 * An RxJava error consumer for a delete. When a view is attached, it shows the presenter's message
 * for the throwable together with the throwable itself; when none is attached, the error is
 * dropped.
 */
package app.camera2;

import app.submissions.SubmissionPresenterCallback;

import io.reactivex.functions.Consumer;

/**
 * A failed deletion: the submission's screen shows the error.
 */
public final class PresenterConsumer implements Consumer<Throwable> {

    public final SubmissionPresenterCallback presenter;
    public final int kind;

    public PresenterConsumer(SubmissionPresenterCallback presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        if (presenter.view != null) {
            presenter.view.showError(presenter.errorMessage(throwable), throwable);
        }
    }
}
