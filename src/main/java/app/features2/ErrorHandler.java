/*
 * Reports a failed Rx stream on the presenter's view: the error object is cast to Throwable, and
 * its message together with the Throwable itself goes to showError. Any non-Throwable input throws
 * ClassCastException, and the message may be null.
 */
package app.features2;

/**
 * Consumer that passes errors and their messages on to the view.
 */
public final class ErrorHandler implements io.reactivex.functions.Consumer {
    public final FeaturesPresenter presenter;
    public final int mode;

    public ErrorHandler(FeaturesPresenter presenter, int mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public final void accept(Object e) {
        FeaturesPresenter p = presenter;
        // Both branches make the same call, so the mode never changes the outcome.
        switch (mode) {
            case 0:
                ((FeaturesView) p.view).showError(((Throwable) e).getMessage(), (Throwable) e);
                break;
            default:
                ((FeaturesView) p.view).showError(((Throwable) e).getMessage(), (Throwable) e);
        }
    }
}
