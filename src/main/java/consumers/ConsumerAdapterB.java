package consumers;

import entitylist.EntityPresenter;

import io.reactivex.functions.Consumer;

/**
 * A failed load of a presenter's list (kind 1, the discarded list): its view shows the error.
 */
public final class ConsumerAdapterB implements Consumer<Throwable> {

    public final EntityPresenter presenter;
    public final int kind;

    public ConsumerAdapterB(EntityPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        // With no view attached, the error is dropped and never rethrown.
        if (presenter.view != null) {
            // The raw message goes to the view, and it may be null for exceptions built without
            // one.
            presenter.view.showError(throwable.getMessage(), throwable);
        }
    }
}
