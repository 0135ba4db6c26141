package app.camera2;

import app.submissions2.BasePresenter;
import app.submissions2.MvpView;

import io.reactivex.functions.Consumer;

/**
 * A failed image upload goes to the presenter's view with its message.
 */
public final class ErrorConsumer implements Consumer<Throwable> {

    public final BasePresenter presenter;

    public ErrorConsumer(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        // Casting a null view is allowed; the null check then skips the call.
        MvpView view = (MvpView) presenter.view;
        if (view != null) {
            view.onImageError(presenter.getErrorMessage(throwable), throwable);
        }
    }
}
