/*
 * Turns an error from a presenter's stream into a call to its view's showError, with the message
 * worded by the presenter rather than taken from the throwable.
 */
package consumers;

import app.submissions2.BasePresenter;

import io.reactivex.functions.Consumer;

/**
 * A presenter's failed task: its view shows the error.
 */
public final class ErrorConsumerAdapter implements Consumer<Throwable> {

    public final BasePresenter presenter;
    public final int kind;

    public ErrorConsumerAdapter(BasePresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        // When the presenter has no view attached, the error is dropped and shown nowhere.
        if (presenter.view != null) {
            presenter.view.showError(presenter.getErrorMessage(throwable), throwable);
        }
    }
}
